/*
 * Splash screen that shows a progress bar for five seconds and then replaces it with a start
 * button. A Handler on the main looper posts that swap after 5000 ms. Tapping the button builds an
 * Intent for MainActivity and passes it to AdDisplayManager.showProgressThenAd instead of calling
 * startActivity here. An interstitial is preloaded and a banner is shown when the screen is
 * created.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.ApplicationClass;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;

import ads.AdDisplayManager;
import ads.AdManager;

public class SYSTEM_IVDE_Splash_Activity extends AppCompatActivity {
    public ProgressBar progressBar;
    public ImageView startButton;
    public AdDisplayManager adManager = AdDisplayManager.instance;
    public AdManager adConfig = ApplicationClass.adConfig;
    @SuppressLint("SuspiciousIndentation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_ivde_activity_splash);
        progressBar = findViewById(R.id.roProgress);
         startButton= findViewById(R.id.btnGetStart);

        adManager.loadInterstitial();
        adManager.showBanner(SYSTEM_IVDE_Splash_Activity.this,findViewById(R.id.banner_main_Splash),adConfig);
        // The main looper is used because the delayed runnable changes views, which must happen on
        // the UI thread.
        Handler handler=new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        startButton.setVisibility(View.VISIBLE);
                    }
                }, 5000);

       startButton.setOnClickListener(v -> {
           Intent i= new Intent(SYSTEM_IVDE_Splash_Activity.this, MainActivity.class);
           // showProgressThenAd receives both this activity and the intent, so moving on to
           // MainActivity happens inside that call.
           adManager.showProgressThenAd(SYSTEM_IVDE_Splash_Activity.this,i);
        });
    }
}
