/*
 * Declares four int codes, numbered 1 to 4, for report kinds. With SOURCE retention, lint can flag
 * other ints passed where this annotation is used.
 */
package com.ralrilor.app.sleeptheory.ui.report.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        ReportType.SLEEP_QUALITY,
        ReportType.SLEEP_TIME_LONG,
        ReportType.GOTO_SLEEP_TIME,
        ReportType.GETUP_TIME
})
@Retention(RetentionPolicy.SOURCE)
public @interface ReportType {
    int SLEEP_QUALITY = 1;
    int SLEEP_TIME_LONG = 2;
    int GOTO_SLEEP_TIME = 3;
    int GETUP_TIME = 4;
}
