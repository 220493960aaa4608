/*
 * Screen listing launchable system apps, with a banner and a preloaded interstitial. onCreate
 * binds the views, then a worker thread gathers apps through getSystemApps. That thread posts
 * three UI tasks, which show the progress bar, attach an AppListAdapter and swap the bar for the
 * list. The tasks read recyclerView, progressBar, adapter and isLoading straight from this
 * activity's public fields. Those fields must therefore be set before the worker posts them. The
 * adapter calls back through openPlayStore and launchApp as the AppActionListener.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdDisplayManager;

import ads.AdManager;

import applist.AppInfo;
import applist.AppListAdapter;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.ApplicationClass;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;

import java.util.ArrayList;
import java.util.List;

import listeners.AppActionListener;

public class SYSTEM_IVDE_System_App_Activity extends AppCompatActivity implements AppActionListener {

    public AppListAdapter adapter;
    /**
     * Both references are read when the activity is constructed, so adConfig holds whatever
     * ApplicationClass.adManager was at that moment.
     */
    public AdDisplayManager bannerHelper = AdDisplayManager.instance;
    public AdManager adConfig = ApplicationClass.adManager;
    public ArrayList items;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Boxed flag set to true in onCreate before the worker starts and cleared by ShowProgressTask
     * the first time it shows the bar.
     */
    public Boolean isLoading;
    /**
     * Passed as the last constructor argument of AppListAdapter.
     */
    public static final int defaultValue = 0;


    @Override
    public void openPlayStore(String packageName) {
        /**
         * Intent to open the app's page on the Play Store
         */
        String storeUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        // The package name becomes the id query parameter, e.g. com.example.app gives
        // details?id=com.example.app.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(storeUrl)));
    }

    @Override
    public void launchApp(String packageName) {
        // getLaunchIntentForPackage returns null when the package has no launch entry, and in that
        // case nothing happens.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(intent);
        }
    }


    // Collects the launcher activities that belong to system apps
    public ArrayList getSystemApps() {
        Intent intentFlags = new Intent(Intent.ACTION_MAIN, null);
        intentFlags.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities matching MAIN plus LAUNCHER come back, so system packages without a
        // launcher entry never appear, and a package with two launcher activities appears twice.
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intentFlags, 0);
        ArrayList<AppInfo> appsList = new ArrayList<>();
        String name;
        for(ResolveInfo app : apps){
            Log.d("package name:", "" + app.activityInfo.packageName);
             // A nonzero AND with FLAG_SYSTEM marks an app installed in the system image; the
             // user-app screen uses the same test inverted.
             boolean isSystemApp = (app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (isSystemApp){
                // Loading labels and icons is slow enough that this whole method runs on the
                // worker thread, not the UI thread.
                name = app.activityInfo.loadLabel(getPackageManager()).toString();
                Drawable icon = app.activityInfo.loadIcon(getPackageManager());
                String packageName = app.activityInfo.packageName;
                appsList.add(new AppInfo(name, icon, packageName));
            }
        }

        Log.d("Total size :", "" + (appsList.size()));
        return appsList;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_ivde_activity_system_app);
        ImageView backArrow = findViewById(R.id.backArrowSystemApp);

        /**
         * Loading Interstitial Ad
         */
        bannerHelper.loadInterstitial();

        /**
         * Load Banner Ad
         */
        LinearLayoutCompat bannerLayout = findViewById(R.id.banner_main_SysApp);
        bannerHelper.showBanner(this, bannerLayout, adConfig); // required context and main banner view

        recyclerView = findViewById(R.id.downloadRecyclerView);
        progressBar= findViewById(R.id.progress_bar);
        RelativeLayout mainconstraint = findViewById(R.id.mainConstraintFrag);
        backArrow.setOnClickListener(view -> {finish();});

        isLoading = true;
        // Runs on a background thread; only the posted tasks touch views.
        Runnable getAppList = ()->{
            runOnUiThread(new ShowProgressTask(this));
            items=getSystemApps();
            // The adapter is built on the worker thread from the finished list, before the setup
            // task that attaches it is posted.
            adapter = new AppListAdapter(this,items,this,defaultValue);
            // runOnUiThread from a worker thread posts the tasks, and they run in this order: show
            // the bar (before loading), attach the adapter, then hide the bar and show the list.
            runOnUiThread(new SetupListTask(this));
            runOnUiThread(new HideProgressShowListTask(this));
        };
        Thread thread = new Thread(getAppList);
        thread.start();
    }
}
