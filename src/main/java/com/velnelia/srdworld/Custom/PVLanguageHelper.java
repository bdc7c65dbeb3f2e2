package com.velnelia.srdworld.Custom;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app's language, which is the device's: every activity attaches its base context through
 * onAttach, and screens with translated content ask getLanguage.
 */
public class PVLanguageHelper {

    public static Context onAttach(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(getLanguage(context)));
        return context.createConfigurationContext(configuration);
    }

    /** The language code, such as "en" or "zh". */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
