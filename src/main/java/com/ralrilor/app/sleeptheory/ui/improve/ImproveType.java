package com.ralrilor.app.sleeptheory.ui.improve;

/**
 * 0,睡眠计划 sleep_plan
 * 1,睡眠报告 sleep_report
 * 2,呼吸训练 breath_training
 * 3,精神满格 spirit_full
 * 4,告别眼睡不着 sleep_say_bey
 * 5,助眠训练 quick_sleep_training
 * 6,卧室有什么 bedroom_instersting_collect
 * 7,限时睡评估 sleep_limit_method
 */
public @interface ImproveType {
    /**
     * Each value is a plain int constant, and the number identifies the improve type, so existing
     * numbers must not be changed or reused.
     */
    int SLEEP_PLAN = 0;
    int SLEEP_REPORT = 1;
    int BREATH_TRAINING = 2;
    int SPIRIT_FULL = 3;
    int SLEEP_SAY_BEY = 4;
    int QUICK_SLEEP_TRAINING = 5;
    int BEDROOM_INSTERESTING_COLLECT = 6;
    int SLEEP_LIMIT_METHOD = 7;
    int SLEEP_NERVE_FATIGUE = 8;
}
