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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash_screen);
        sharedPreferences = getSharedPreferences("PREFURL", 0);
        String baseURL = sharedPreferences.getString("URL", "");
        if (utils.isEmpty(baseURL)) {
            baseURL = "http://apps.example/webservice.asmx/";
            sharedPreferences.edit().putString("URL", "http://apps.example/webservice.asmx/").apply();
        }
        ApiClient.BASE_URL = baseURL;
        imgBg = findViewById(R.id.imgBg);
        imgLogo = findViewById(R.id.imgLogo);
        Picasso.with(this).load(R.drawable.logo_with_name).into(imgLogo);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                finish();
            }
        }, 3000);
    }
}
