/*
 * Holds the app-wide addresses for the network and the web pages, all built from one host value,
 * plus mutable flags filled in at run time from the remote config. The address constants are
 * computed once, when the class initializes, so the host setting must be in place before anything
 * first touches Constant.Urls.
 */
package com.ralrilor.app.sleeptheory.common.config;

/**
 * App-wide constants: the server and page addresses, and the flags of the remote app config.
 */
public class Constant {

    public static class Urls {
        /**
         * One setting points every service at this machine: the system property
         * "sleeptheory.server" (scheme, host and port), read once when the class loads.
         */
        public static final String HOST = System.getProperty("sleeptheory.server", "http://127.0.0.1:8090");

        /**
         * The API, login, pay and weather bases all resolve to the same root, so they cannot be
         * aimed at different servers without changing these lines.
         */
        public static final String BASE_URL = HOST + "/";
        public static final String LOGIN_URL = HOST + "/";
        public static final String PAY_URL = HOST + "/";
        public static final String WEATHER_BASE_URL = HOST + "/";
        /**
         * Web pages live under the h5 path: for a host value S, AUTO_START_GUIDE becomes
         * S/h5/autoStartGuide.html.
         */
        public static final String WEBVIEW_BASE_URL = HOST + "/h5/";

        public static final String AUTO_START_GUIDE = WEBVIEW_BASE_URL + "autoStartGuide.html";
        public static final String BLUE_LIGHT_EXPLAN = WEBVIEW_BASE_URL + "blueLightExplain.html";
        public static final String H5_BANNER_WEEKLY = WEBVIEW_BASE_URL + "weeklyReport.html";
        public static final String PRIVACY_POLICY_URL = WEBVIEW_BASE_URL + "privacyPolicy.html";
        public static final String USER_AGREEMENT_URL = WEBVIEW_BASE_URL + "userAgreement.html";
        public static final String USER_QUES_URL = WEBVIEW_BASE_URL + "userQuestions.html";
        public static final String QUICK_SLEEP_URL = WEBVIEW_BASE_URL + "quickSleep.html";
        /**
         * Unlike the pages around it, the sleep music sits under the host root, not under the h5
         * path.
         */
        public static final String QUICK_SLEEP_MUSIC_URL = HOST + "/music/quick_sleep_music.mp3";
        public static final String REPORT_CHART_EXPLAN = WEBVIEW_BASE_URL + "reportChartExplain.html";
        public static final String RESPIRATORY_TRAINING_URL = WEBVIEW_BASE_URL + "respiratoryTraining.html";
        public static final String SLEEP_LIMIT_MOTHED_URL = WEBVIEW_BASE_URL + "sleepLimitMethod.html";
        public static final String SLEEP_NERVE_FATIGUE_URL = WEBVIEW_BASE_URL + "sleepNerveFatigue.html";
        public static final String SLEEP_PLAN_URL_2 = WEBVIEW_BASE_URL + "sleepPlan2.html";
        public static final String SLEEP_PLAN_URL_CHALLENGE = WEBVIEW_BASE_URL + "sleepPlanChallenge.html";
        public static final String SLEEP_QUES_1 = WEBVIEW_BASE_URL + "sleepQuestion1.html";
        public static final String SLEEP_QUES_2 = WEBVIEW_BASE_URL + "sleepQuestion2.html";
        public static final String SLEEP_QUES_3 = WEBVIEW_BASE_URL + "sleepQuestion3.html";
        public static final String SLEEP_QUES_4 = WEBVIEW_BASE_URL + "sleepQuestion4.html";
    }

    /** Flags of the remote app config (ABTestUtils writes them after a fetch). */
    public static class appConfig {
        /**
         * These start false in every process and keep that value until the config fetch sets them.
         * Nothing here stores them across restarts.
         */
        public static boolean firstOutFromMemberCenter = false;
        public static boolean HELP_MUSIC_IS_PLAY_FIRST_MUSIC = false;
        public static boolean PRO_CENTER_MEAL_SIMPLE_VIEW = false;
        public static boolean PRO_CENTER_MEAL_ID = false;
    }
}
