/*
 * Shows the logo briefly on launch and then opens LoginActivity. It first starts crash reporting
 * and reads the service base address from private preferences. If none is stored, it writes a
 * default address and uses that. The chosen address goes into ApiClient's static field before any
 * later screen runs.
 */
package com.velnelia.srdworld;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.WebService.ApiClient;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

public class SplashScreenActivity extends AppCompatActivity {
    private ImageView imgBg, imgLogo;
    private SharedPreferences sharedPreferences;
    private Utils utils = new Utils();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash_screen);
        // The address is stored under the key "URL" in the private "PREFURL" file; an empty value
        // falls back to the default, and the default is saved for later launches.
        sharedPreferences = getSharedPreferences("PREFURL", MODE_PRIVATE);
        String baseURL = sharedPreferences.getString("URL", "");
        if (utils.isEmpty(baseURL)) {
            baseURL = "https://apps.example/webservice.asmx/";
            sharedPreferences.edit().putString("URL", "https://apps.example/webservice.asmx/").apply();
        }
        // A static field, so the value stays for the life of the process unless something else
        // changes it.
        ApiClient.BASE_URL = baseURL;
        imgBg = findViewById(R.id.imgBg);
        imgLogo = findViewById(R.id.imgLogo);
        Picasso.with(this).load(R.drawable.logo_with_name).into(imgLogo);
        // After 3000 ms, the login screen starts; finishing the splash keeps it out of the back
        // stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash screen before the delay ends cancels the login screen's start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
