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

import ads.AdManager;
import ads.CAS;

import ads.callbacks.AdCallbackTask;

import com.velvovik.adapters.admob.AdMobAppOpenAgent;
import com.velvovik.internal.impl.AppOpenAdLoader;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.AppOpenAgent;
import com.velvovik.sdk.base.TaskScheduler;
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
  /**
   * The app-open ad failed to load. Like a failed show, this opens the splash only once the
   * countdown has cleared adStarted; until then the countdown moves on.
   */
  public static void onLoadFailed(AppOpenAd adOpen) {
    adOpen.adFinished = false;
    launchSplash(adOpen);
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
    AdManager manager = CAS.manager;
    AppOpenAdLoader appOpenAdHelper;
    // Without a manager from CAS, the helper is built with "demo".
    if (manager == null) {
      appOpenAdHelper = new AppOpenAdLoader("demo");
    } else {
      appOpenAdHelper = new AppOpenAdLoader(manager.getId());
      appOpenAdHelper.manager = manager;
    }
    appOpenAdHelper.listener = new AppOpenAdListener(AppOpenAd.this);
    // The orientation at load time is passed to the ad load as a landscape flag.
    boolean landscape =
        getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    AppOpenAdReadyListener readyListener = new AppOpenAdReadyListener(AppOpenAd.this, appOpenAdHelper);
    appOpenAdHelper.context = this;
    appOpenAdHelper.landscape = landscape;
    AppOpenAgent agent = appOpenAdHelper.adapterAgent;
    if (agent != null) {
      if (ServiceRegistry.debugMode) {
        Log.d("CAS.AI", "AppOpenAd Begin load adapter ad");
      }
      ((AdMobAppOpenAgent) agent).loadAd(this, landscape, readyListener);
      appOpenAdHelper.loadCallback = null;
    } else {
      // No adapter yet: keep the listener and load later
      appOpenAdHelper.loadCallback = readyListener;
      TaskScheduler.post(new AdCallbackTask(6, this, appOpenAdHelper));
    }

  }


}
