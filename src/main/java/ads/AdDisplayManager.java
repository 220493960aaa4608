/*
 * Shows ads around moving from one screen to the next. It can add a banner into a layout, start an
 * interstitial load through the shared AdManager, or show a progress dialog that counts to 100
 * before the interstitial appears and the target activity starts. A single shared instance holds
 * the dialog, its views and the progress counter. InterstitialLoadingTask advances that counter
 * from a worker thread and posts widget updates through this instance's handler.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.ApplicationClass;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;

public final class AdDisplayManager {
    public static final AdDisplayManager instance = new AdDisplayManager();
    /**
     * The field is read once, when the shared instance is built, so it holds whatever
     * ApplicationClass.adManager was at that moment.
     */
    public AdManager adManager = ApplicationClass.adManager;
    public Handler handler = new Handler();
    public ProgressBar progressBar;
    public Dialog progressDialog;
    public TextView progressText;
    /**
     * Runs from 0 to 100 during one dialog session, and InterstitialLoadingTask sets it back to 0
     * after asking for the ad.
     */
    public int progress = 0;
    public final AdLoadListener loadListener = new AdLoadListener();

    /**
     * Each call builds and appends a new banner view, so calling it twice on one layout shows two
     * banners.
     */
    public static void showBanner(Activity activity, LinearLayoutCompat linearLayoutCompat, AdManager mediationManager) {
        AdBannerView bannerView = new AdBannerView(activity, mediationManager);
        bannerView.setSize(AdSize.BANNER);
        bannerView.setAdListener(new AdViewListener() {
        });
        linearLayoutCompat.addView(bannerView);
    }

    public final void loadInterstitial() {
        // The same listener is added on every call, and the list keeps it once, so each load
        // event is logged once.
        this.adManager.getEventListeners().addListener(loadListener);
        int loadingMode = CAS.settings.getLoadingMode();
        // A negative mode falls back to 2
        if (loadingMode < 0) {
            loadingMode = 2;
        }
        // Only mode 0 starts a manual load. A negative mode, once turned into 2, and every other
        // mode only log an error line.
        if (loadingMode == 0) {
            this.adManager.loadInterstitial();
        } else {
            Log.d("Ads", "Ads Error on Loading");
        }
    }

    /**
     * When no interstitial is ready, the intent starts at once with no dialog. Otherwise the
     * dialog cannot be cancelled, and the activity starts only from the ad callbacks in
     * InterstitialLoadingTask.
     */
    public final void showProgressThenAd(AppCompatActivity activity, Intent intent) {
        if (this.adManager.isInterstitialReady()) {
            Dialog dialog = new Dialog(activity);
            this.progressDialog = dialog;
            dialog.setContentView(R.layout.item_progress);
            this.progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.progressDialog.setCancelable(false);
            this.progressText = this.progressDialog.findViewById(R.id.textView1);
            this.progressBar = this.progressDialog.findViewById(R.id.progressBarr);
            this.progressDialog.show();
            // The counting loop sleeps between steps, so it runs on its own thread rather than the
            // caller's.
            new Thread(new InterstitialLoadingTask(this, activity, intent)).start();
            return;
        }
        activity.startActivity(intent);
    }
}
