/*
 * Checks that SharedPreferencesUtil keeps the login name, password and language, and that
 * LanguageUtil switches the context's locale so that string lookups follow it. Both tests use the
 * Robolectric application context.
 */
package com.caltatix.affairs.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.caltatix.affairs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The saved login settings and the language switch the login screen uses. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesKeepNamePasswordAndLanguage() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(context);
        // With nothing saved, the language reads "zh", and saving null must keep that result.
        assertEquals("zh", prefs.getLanguage());
        prefs.setLanguage(null);
        assertEquals("zh", prefs.getLanguage());

        prefs.setName("13800000000");
        prefs.setPassWord("secret");
        prefs.setLanguage("tw");
        // A second getInstance must read back what the first one saved.
        SharedPreferencesUtil again = SharedPreferencesUtil.getInstance(context);
        assertEquals("13800000000", again.getName());
        assertEquals("secret", again.getPassWord());
        assertEquals("tw", again.getLanguage());
    }

    @Test
    public void changeLanguageSwitchesTheContextsLocale() {
        // Each switch is checked twice: by the configuration's first locale and by the same string
        // resource resolving in that language. "en", "tw" and "zh" map to English, traditional
        // Chinese and simplified Chinese.
        LanguageUtil.changeLanguage(context, "en");
        assertEquals(Locale.ENGLISH, locale());
        assertEquals("No data", context.getString(R.string.no_list_data));

        LanguageUtil.changeLanguage(context, "tw");
        assertEquals(Locale.TRADITIONAL_CHINESE, locale());
        assertEquals("暫無數據", context.getString(R.string.no_list_data));

        // Switching to "zh" last ends the test in simplified Chinese.
        LanguageUtil.changeLanguage(context, "zh");
        assertEquals(Locale.SIMPLIFIED_CHINESE, locale());
        assertEquals("暂无数据", context.getString(R.string.no_list_data));
    }

    private Locale locale() {
        // Reads the first locale in the configuration's list.
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
