/*
 * Counts down the wait for an app open ad in one-second ticks and shows the seconds left in a text
 * view. When time runs out, it clears the ad's adStarted flag and passes control to
 * AppOpenAd.launchSplash.
 */
package ads;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.AppOpenAd;

import java.util.concurrent.TimeUnit;

public final class AdCountdownTimer extends CountDownTimer {
    public final AppOpenAd appOpenAd;
    public final TextView countdownView;

    public AdCountdownTimer(AppOpenAd appOpenAd, long millisInFuture, TextView textView) {
        super(millisInFuture, 1000L);
        this.appOpenAd = appOpenAd;
        this.countdownView = textView;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        // After adStarted is cleared, AppOpenAdReadyListener ignores any load result that arrives
        // later, so an ad cannot appear once the splash is launched.
        appOpenAd.adStarted = false;
        AppOpenAd.launchSplash(appOpenAd);
    }

    @Override // android.os.CountDownTimer
    @SuppressLint({"SetTextI18n"})
    public final void onTick(long millisUntilFinished) {
        // toSeconds truncates, so 2999 ms remaining shows as "2 seconds left".
        this.countdownView.setText(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + " seconds left");
    }
}
