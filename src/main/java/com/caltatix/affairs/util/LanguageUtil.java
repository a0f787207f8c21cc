/*
 * Maps a stored language code to a Locale and applies it in place to the given context's
 * resources.
 */
package com.caltatix.affairs.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 切换语言："en" 英文，"tw" 繁体中文，其他（"zh"、null）简体中文。
 * 直接改传入的 Context 的 Resources，所以之后在同一个 Activity 上 getString 就是新语言。
 */
public class LanguageUtil {

    @SuppressWarnings("deprecation")
    public static void changeLanguage(Context context, String language) {
        Locale locale;
        if ("en".equals(language)) {
            locale = Locale.ENGLISH;
        } else if ("tw".equals(language)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        Resources resources = context.getResources();
        // A copy is edited, so the live configuration changes only through updateConfiguration,
        // together with the display metrics.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
