/*
 * Wraps the language code of the device's default locale, taken once when the class loads.
 */
package com.obvavia.pillreminder.model;

import java.util.Locale;

/**
 * A language the app can show, by its locale tag. The app offers no choice, so only the
 * device's default exists.
 */
public class Language {
    /**
     * Captured at class load, so a later change of the device locale is not seen until the process
     * restarts.
     */
    private static final Language DEFAULT = new Language(Locale.getDefault().getLanguage());

    private final String tag;

    private Language(String tag) {
        this.tag = tag;
    }

    public static Language getDefault() {
        return DEFAULT;
    }

    public String getTag() {
        return tag;
    }
}
