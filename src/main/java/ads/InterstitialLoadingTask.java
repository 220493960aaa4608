/*
 * Drives the loading bar shown before an interstitial. On a worker thread it raises
 * AdDisplayManager's shared progress counter by one every 25 ms and posts each value to the
 * dialog's bar and percent text. It then dismisses the dialog and asks the ad manager to show the
 * interstitial. If the ad fails to show or is closed, the stored intent starts from the stored
 * activity.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public final class InterstitialLoadingTask implements Runnable {
    public final Activity activity;
    public final Intent intent;
    public final AdDisplayManager manager;

    public InterstitialLoadingTask(AdDisplayManager adDisplayManager, AppCompatActivity activity, Intent intent) {
        this.manager = adDisplayManager;
        this.activity = activity;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        while (true) {
            AdDisplayManager adDisplayManager = this.manager;
            // From 0, it takes 100 passes of about 25 ms each, roughly 2.5 s, to reach 100 and
            // leave the loop.
            if (adDisplayManager.progress >= 100) {
                adDisplayManager.progressDialog.dismiss();
                this.manager.adManager.showAd(this.activity, new AdPaidCallback() {
                    @Override // ads.AdPaidCallback
                    public final void onAdRevenuePaid(AdInfo impression) {
                        Log.d("CAS Sample", "onAdRevenuePaid " + impression.getNetwork());
                    }

                    @Override // ads.AdCallback
                    public final void onAdShown(AdInfo impression) {
                        Log.d("CAS Sample", "Interstitial Ad shown from " + impression.getNetwork());
                    }

                    @Override // ads.AdCallback
                    public final void onShowFailed(String error) {
                        Log.e("TAG", "Interstitial Ad show failed: " + error);
                        // The next screen still opens when the ad cannot be displayed.
                        InterstitialLoadingTask.this.activity.startActivity(InterstitialLoadingTask.this.intent);
                    }

                    @Override // ads.AdCallback
                    public final void onAdClicked() {
                        Log.d("CAS Sample", "Interstitial Ad shown from ");
                    }

                    @Override // ads.AdCallback
                    public final void onClosed() {
                        Log.d("TAG", "Interstitial Ad received Close");
                        InterstitialLoadingTask.this.activity.startActivity(InterstitialLoadingTask.this.intent);
                    }

                    @Override // ads.AdCallback
                    public final void onComplete() {
                    }
                });
                // The reset happens right after showAd returns, not after the ad closes, so the
                // next showProgressThenAd counts from 0 again.
                this.manager.progress = 0;
                return;
            }
            adDisplayManager.progress++;
            // Progress widgets must be updated on the handler's thread
            adDisplayManager.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // progress is read when this runnable runs, not when it was posted, so the bar
                    // may jump ahead of the value that triggered the post.
                    AdDisplayManager owner = InterstitialLoadingTask.this.manager;
                    owner.progressBar.setProgress(owner.progress);
                    InterstitialLoadingTask.this.manager.progressText.setText(InterstitialLoadingTask.this.manager.progress + "%");
                }
            });
            try {
                Thread.sleep(25L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
