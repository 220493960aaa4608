package com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads;

import android.app.Application;
import android.util.Log;

import adsetup.AdConfig2;
import adsetup.AdInitOptions;
import adsetup.AdType;

import com.velvovik.internal.impl.h_2;
import com.velvovik.internal.services.d;
import com.velvovik.internal.services.n_2;
import com.velvovik.internal.services.o;
import com.velvovik.sdk.base.b_2;

import helpers.InitCallback;

/**
 * The Application class that initializes the ad mediation manager with the required ad types.
 */
public class ApplicationClass extends Application {

  /**
   * Built once in onCreate. Activities read this in their field initializers, which works because
   * Application.onCreate runs before any activity is created.
   */
  public static AdConfig2 adManager;
  @Override
  public void onCreate() {
    super.onCreate();
    // Turn on the mediation debug mode
    if (!o.k) {
      Log.w("CAS.AI", "Debug mode changed to true");
      o.k = true;
      b_2.e(new n_2(0));
    }
    if (o.k) {
      Log.d("CAS.AI", "User data privacy set tagged for NOT Children audience");
    }
    o.d_3.c = 2;

    h_2 mediationManagerBuilder = new h_2();
    mediationManagerBuilder.b = getPackageName();
    AdType[] adTypes = {AdType.Banner, AdType.Interstitial, AdType.Rewarded};
    // Start from 0 and OR in each type's flag, so the result carries all three types. Repeating a
    // type changes nothing.
    mediationManagerBuilder.c = 0;
    for (AdType adType : adTypes) {
      mediationManagerBuilder.c = adType.getFlag() | mediationManagerBuilder.c;
    }

    AdInitOptions initOptions = new AdInitOptions();
    initOptions.callback = new InitCallback(12);

    mediationManagerBuilder.f = initOptions;
    com.velvovik.mediation.b_2 contextService = mediationManagerBuilder.a;
    adManager = contextService != null
            ? mediationManagerBuilder.a(contextService)
            : mediationManagerBuilder.a(new d(this, null));
  }


}
