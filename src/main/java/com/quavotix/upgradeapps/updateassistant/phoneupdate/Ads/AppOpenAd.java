package com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import ads.AdCountdownTimer;
import ads.AppOpenAdListener;
import ads.AppOpenAdReadyListener;

import adsdk.AdSdk;

import ads.callbacks.AdCallbackTask;

import com.velvovik.internal.impl.b_2;
import com.velvovik.internal.impl.i_2;
import com.velvovik.internal.services.o;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.SYSTEM_IVDE_Splash_Activity;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;

import java.util.concurrent.TimeUnit;

/**
 * An Activity class to show an App Open Ad and transfer to the next Activity.
 */
public class AppOpenAd extends Activity {

  public boolean adStarted = false;
  public boolean adFinished = false;

  /**
   * Opens the splash only when this screen has neither started nor finished an ad. After onCreate
   * sets adStarted, this call does nothing.
   */
  public static void launchSplash(AppOpenAd adOpen){
    if(!adOpen.adStarted && !adOpen.adFinished) {
      final  Intent listIntent = new Intent(adOpen , SYSTEM_IVDE_Splash_Activity.class);
      // CLEAR_TASK together with NEW_TASK drops the current task's activities, so Back from the
      // splash cannot return here.
      listIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
      adOpen.startActivity(listIntent);
    }
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_open_ad);
    adStarted = true;
    final TextView timerView = findViewById(R.id.timerView);
    AdCountdownTimer adCountdownTimer =
        new AdCountdownTimer(AppOpenAd.this, TimeUnit.SECONDS.toMillis(5), timerView);
    adCountdownTimer.start();
    i_2 manager = AdSdk.manager;
    b_2 appOpenAdHelper;
    // Without a manager from AdSdk, the helper is built with "demo".
    if (manager == null) {
      appOpenAdHelper = new b_2("demo");
    } else {
      appOpenAdHelper = new b_2(manager.j);
      appOpenAdHelper.a = manager;
    }
    appOpenAdHelper.f = new AppOpenAdListener(AppOpenAd.this);
    // The orientation at load time is passed to the ad load as a landscape flag.
    boolean landscape =
        getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    AppOpenAdReadyListener readyListener = new AppOpenAdReadyListener(AppOpenAd.this, appOpenAdHelper);
    appOpenAdHelper.c = this;
    appOpenAdHelper.d = landscape;
    com.velvovik.mediation.a_2 agent = appOpenAdHelper.b;
    if (agent != null) {
      if (o.k) {
        Log.d("CAS.AI", "AppOpenAd Begin load adapter ad");
      }
      ((com.velvovik.adapters.admob.b_2) agent).w(this, landscape, readyListener);
      appOpenAdHelper.e = null;
    } else {
      // No adapter yet: keep the listener and load later
      appOpenAdHelper.e = readyListener;
      com.velvovik.sdk.base.b_2.e(new AdCallbackTask(6, this, appOpenAdHelper));
    }

  }


}
