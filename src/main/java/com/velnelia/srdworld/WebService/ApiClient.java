package com.velnelia.srdworld.WebService;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the web service. BASE_URL is set by SplashScreenActivity from
 * SharedPreferences "PREFURL", key "URL", and must end with "/". Gson keeps fields without
 * {@code @Expose} and reads a Call<Object> reply as a map. Callbacks run on the main thread.
 */
public class ApiClient {

    public static String BASE_URL = "";

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // Rebuilt when BASE_URL has changed since the last client was made.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
