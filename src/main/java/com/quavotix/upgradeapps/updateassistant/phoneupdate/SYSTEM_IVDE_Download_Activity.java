/*
 * Lists the user's installed, launchable apps and lets the user launch one or open its Play Store
 * page. onCreate sets up ads, the back arrow and the views, sets loadingFlag to true, and starts a
 * background thread that runs LoadAppListRunnable with this activity and 18. ShowProgressRunnable,
 * SetupRecyclerRunnable and ShowListRunnable act directly on this activity's public fields
 * progressBar, recyclerView, appAdapter and loadingFlag. The AppActionListener callbacks start
 * other apps. A successful result for request code 1 removes appAdapter.uninstalling from the
 * shared list.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.ApplicationClass;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;

import java.util.ArrayList;
import java.util.List;

import ads.AdDisplayManager;
import ads.AdManager;
import applist.AppInfo;
import applist.AppListAdapter;
import listeners.AppActionListener;

public class SYSTEM_IVDE_Download_Activity extends AppCompatActivity implements AppActionListener {
    public int intentValue;
    /**
     * loadingFlag is a boxed Boolean that ShowProgressRunnable unboxes. It must be set, as
     * onCreate does, before that runnable runs.
     */
    public Boolean loadingFlag;
    public static final int defaultValue = 0;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    public ArrayList appList;
    public AppListAdapter appAdapter;
    /**
     * onActivityResult only acts on results that carry this code.
     */
    public int requestCode = 1;

    public AdDisplayManager adManager = AdDisplayManager.instance;
    public AdManager adConfig = ApplicationClass.adConfig;
    public ImageView backArrow;
    @Override
    public final void openPlayStore(String packageName) {
        // The store page is opened with ACTION_VIEW on a details URL, which the Play Store app or
        // a browser can handle. For example, the package "com.example.app" becomes
        // ".../details?id=com.example.app".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        startActivity(intent);
    }

    @Override
    public final void launchApp(String packageName) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity or is
        // not installed; in that case the tap does nothing.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(intent);
        }
    }

    public final ArrayList loadLaunchableApps() {
        // The query matches launcher entries, not packages, so an app with two launcher activities
        // appears twice in the result.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // defaultValue (0) passes no extra match flags to the query.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, defaultValue);
        ArrayList applist = new ArrayList<AppInfo>();
        for (ResolveInfo info : list) {

            // FLAG_SYSTEM marks apps installed in the system image. Updated system apps keep this
            // bit, so they are left out as well.
            boolean isSystem = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!isSystem) {
                Log.d("bool value", "");
                // Each entry stores the activity's visible label, its icon and its package name.
                // The package name is what openPlayStore and launchApp later receive.
                applist.add(new AppInfo(info.activityInfo.loadLabel(getPackageManager()).toString(), info.activityInfo.loadIcon(getPackageManager()), info.activityInfo.packageName));
            }
        }
        return applist;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are passed to super and otherwise ignored.
        if (requestCode == this.requestCode) {

            if (resultCode == RESULT_OK) {
                Log.d("TAG", "onActivityResult: user accepted the (un)install");
                // On success the uninstalled entry is removed from the shared AppListAdapter.appList.
                // The whole list is then redrawn.
                AppListAdapter.appList.remove(appAdapter.uninstalling);
                appAdapter.notifyDataSetChanged();
            } else if (resultCode == RESULT_CANCELED) {
                Log.d("TAG", "onActivityResult: user canceled the (un)install");
            } else if (resultCode == RESULT_FIRST_USER) {
                Log.d("TAG", "onActivityResult: failed to (un)install");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_ivde_activity_downloadactivity);


        adManager.loadInterstitial();
      adManager.showBanner(SYSTEM_IVDE_Download_Activity.this,findViewById(R.id.banner_main_Download),adConfig);
      backArrow = findViewById(R.id.backArrowInstall);
        backArrow.setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.downloadRecyclerView);
        // The progress bar is found by an id declared in the ironSource SDK's R class, so the
        // layout must use that id.
        progressBar = findViewById(com.ironsource.sdk.mediation.R.id.progress_bar);
        RelativeLayout constraintLayout = findViewById(R.id.mainConstraintFrag);
        // If the launching intent carries no "int_value" extra, the value falls back to 0.
        intentValue = getIntent().getIntExtra("int_value", 0);
        // Set to true before the thread starts, so the first ShowProgressRunnable run shows the
        // spinner.
        loadingFlag = true;

        LoadAppListRunnable callLoad = new LoadAppListRunnable(SYSTEM_IVDE_Download_Activity.this,18);
       Thread loadRunnable = new Thread(callLoad);
       loadRunnable.start();
    }
}
