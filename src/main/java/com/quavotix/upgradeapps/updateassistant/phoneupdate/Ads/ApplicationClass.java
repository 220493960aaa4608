/*
 * Builds the app's ad mediation manager when the process starts and publishes it through two
 * static fields that screens read. onCreate forces the mediation debug flag on and tags the
 * audience setting. It then combines the Banner, Interstitial and Rewarded flags into one bitmask,
 * attaches a consent flow and builds the manager. Both static fields stay null until onCreate has
 * run.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads;

import android.app.Application;
import android.util.Log;

import ads.AdManager;
import ads.AdType;
import ads.ConsentFlow;

import com.velvovik.internal.impl.MediationManagerBuilder;
import com.velvovik.internal.services.ContextServiceImpl;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.internal.services.SettingsTask;
import com.velvovik.mediation.ContextService;
import com.velvovik.sdk.base.TaskScheduler;

import helpers.InitCallback;

/**
 * The Application class that initializes the ad mediation manager with the required ad types.
 */
public class ApplicationClass extends Application {

  public static AdManager adManager;
  /**
   * The same manager as adManager, under the name most screens read.
   */
  public static AdManager adConfig;
  @Override
  public void onCreate() {
    super.onCreate();
    // Turn on the mediation debug mode
    if (!ServiceRegistry.debugMode) {
      Log.w("CAS.AI", "Debug mode changed to true");
      ServiceRegistry.debugMode = true;
      // Runs only when the flag flips from false to true, so the settings task is posted once per
      // change and not on every start.
      TaskScheduler.post(new SettingsTask(0));
    }
    if (ServiceRegistry.debugMode) {
      Log.d("CAS.AI", "User data privacy set tagged for NOT Children audience");
    }
    ServiceRegistry.privacySettings.taggedAudience = 2;

    MediationManagerBuilder mediationManagerBuilder = new MediationManagerBuilder();
    mediationManagerBuilder.casId = getPackageName();
    AdType[] adTypes = {AdType.Banner, AdType.Interstitial, AdType.Rewarded};
    // Starting from zero and OR-ing in each listed type's flag makes the mask the union of exactly
    // those types, so adding a type to the array is enough to request it.
    mediationManagerBuilder.adTypes = 0;
    for (AdType adType : adTypes) {
      mediationManagerBuilder.adTypes = adType.getFlag() | mediationManagerBuilder.adTypes;
    }

    ConsentFlow initOptions = new ConsentFlow();
    initOptions.dismissListener = new InitCallback(12);

    mediationManagerBuilder.consentFlow = initOptions;
    ContextService contextService = mediationManagerBuilder.mediationAgent;
    // An agent already set on the builder wins; otherwise this Application is wrapped in a new
    // context service.
    adManager = contextService != null
            ? mediationManagerBuilder.build(contextService)
            : mediationManagerBuilder.build(new ContextServiceImpl(this, null));
    // adConfig points at the same instance as adManager, not a copy.
    adConfig = adManager;
  }


}
