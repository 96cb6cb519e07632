/*
 * Defines the four int codes, numbered 1 to 4, that pick which sleep measure a report shows. Lint
 * checks int values marked with this annotation, and SOURCE retention keeps the annotation out of
 * compiled classes.
 */
package com.ralrilor.app.sleeptheory.ui.report.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        ReportDataShowType.SLEEP_TIME_LONG,
        ReportDataShowType.SLEEP_START_TIME,
        ReportDataShowType.DEEP_SLEEP_TIME_LONG,
        ReportDataShowType.SLEEP_AWAKE_TIME,
})
@Retention(RetentionPolicy.SOURCE)
public @interface ReportDataShowType {
    int SLEEP_TIME_LONG = 1;//睡眠时长
    int SLEEP_START_TIME = 2;//入睡时间
    int DEEP_SLEEP_TIME_LONG = 3;//深度睡眠
    int SLEEP_AWAKE_TIME = 4;//睡眠浅醒时间
}
