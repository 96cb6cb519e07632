/*
 * Reads the device locale and maps it to the language codes and feature switches the app uses.
 * getSystemLanguage underlies most of the checks: it takes the first entry of LocaleList on API 24
 * and later, or Locale.getDefault before that. It keeps the country only for traditional Chinese
 * forms. Some checks read Locale.getDefault directly instead of the locale list.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LanguageUtils {

    public static boolean isKoreanLanguage() {
        return getSystemLanguage().startsWith("ko");
    }

    /**
     * Returns 'tw' for locale strings ending in hant, tw, hk or mo, such as zh_HK. Otherwise it
     * returns the language itself if it is ja, ko, es, en, tw, zh or th, and 'en' for anything
     * else, so fr gives en.
     */
    public static String getH5Language() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        if (locale.toString().toLowerCase().endsWith("hant") || locale.toString().toLowerCase().endsWith("tw") || locale.toString().toLowerCase().endsWith("hk") || locale.toString().toLowerCase().endsWith("mo")) {
            return "tw";
        } else if ("ja".equals(locale.getLanguage()) || "ko".equals(locale.getLanguage()) || "es".equals(locale.getLanguage()) || "en".equals(locale.getLanguage()) || "tw".equals(locale.getLanguage()) || "zh".equals(locale.getLanguage()) || "th".equals(locale.getLanguage())) {
            return locale.getLanguage();
        } else {
            return "en";
        }
    }

    public static String getQuickSleepLanguage() {
        return Locale.getDefault().getLanguage().startsWith("ko") ? "ko" : Locale.getDefault().getLanguage();
    }

    /**
     * Adds the country after a hyphen only for the traditional Chinese suffixes: zh_TW gives
     * zh-TW, zh_CN gives zh, and en_US gives en.
     */
    public static String getSystemLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        if (locale.toString().toLowerCase().endsWith("hant") || locale.toString().toLowerCase().endsWith("tw") || locale.toString().toLowerCase().endsWith("hk") || locale.toString().toLowerCase().endsWith("mo")) {
            return locale.getLanguage() + "-" + locale.getCountry();
        } else {
            return locale.getLanguage();
        }
    }

    public static boolean isComplexLanguage() {
        String systemLanguage = getSystemLanguage();
        return "zh-TW".equals(systemLanguage) || "zh-HK".equals(systemLanguage) || "zh-MO".equals(systemLanguage);
    }

    public static boolean isESLanguage() {
        return Locale.getDefault().getLanguage().startsWith("es");
    }

    public static boolean isEnLanguage() {
        return Locale.getDefault().getLanguage().startsWith("en");
    }

    /**
     * Tests the whole locale string, so zh_CN is true while ja_CN is ruled out by the ja prefix
     * check.
     */
    public static boolean isInlandChinese() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale.toString().toLowerCase().endsWith("cn") && !locale.toString().toLowerCase().startsWith("ja");
    }

    public static boolean isJaLanguage() {
        return Locale.getDefault().getLanguage().startsWith("ja");
    }

    public static boolean isKOLanguage() {
        return Locale.getDefault().getLanguage().startsWith("ko");
    }

    /**
     * True for the Chinese and English values of getSystemLanguage, and for Korean or Japanese.
     */
    public static boolean isShowFirstReportItem() {
        String systemLanguage = getSystemLanguage();
        return "zh".equals(systemLanguage) || "zh-TW".equals(systemLanguage) || "zh-CN".equals(systemLanguage) || "zh-HK".equals(systemLanguage) || "zh-MO".equals(systemLanguage) || "en".equals(systemLanguage) ||
                isKoreanLanguage() || isJaLanguage();
    }

    public static boolean isShowWXSharedView() {
        String systemLanguage = getSystemLanguage();
        return "es".equals(systemLanguage) || "en".equals(systemLanguage) || "zh-TW".equals(systemLanguage) || "zh-HK".equals(systemLanguage) || "zh-MO".equals(systemLanguage) || isKoreanLanguage();
    }

    public static boolean isVoteLanguage() {
        return isComplexLanguage() || isESLanguage();
    }

    /**
     * True for Chinese and also for Korean, since getQuickSleepLanguage maps every ko locale to
     * 'ko'.
     */
    public static boolean quickSleepIsZH() {
        String language = getQuickSleepLanguage();
        return "zh".equals(language) || "ko".equals(language);
    }
}
