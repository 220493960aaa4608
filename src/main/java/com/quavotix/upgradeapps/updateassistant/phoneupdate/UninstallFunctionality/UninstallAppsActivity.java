/*
 * Screen listing launchable non-system apps, with a banner and a preloaded interstitial. onCreate
 * reads an int_value extra and starts a worker thread that gathers the apps with getUserApps. That
 * thread posts three UI tasks, which show the bar, attach an AppListAdapter built with that value
 * and swap the bar for the list. When a result for requestCode comes back OK, onActivityResult
 * removes adapter.uninstalling from the adapter's shared list. The adapter calls back through
 * openPlayStore and launchApp.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality;

import android.app.Activity;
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

import listeners.AppActionListener;

public class UninstallAppsActivity extends AppCompatActivity implements AppActionListener {

    public ArrayList apps;
    public ImageView backArrow;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Boxed flag set to true in onCreate before the worker starts, so ShowProgressTaskUninstall
     * always finds a value when it unboxes it.
     */
    public Boolean isLoading;
    public AppListAdapter adapter;
    /**
     * Read from the launching intent's int_value extra, defaulting to 0, and handed to the
     * adapter.
     */
    public int requestedValue;
    /**
     * Only activity results carrying this code, 1, are handled in onActivityResult.
     */
    public int requestCode = 1;
    public AdDisplayManager bannerHelper = AdDisplayManager.instance;
    public AdManager adConfig = ApplicationClass.adManager;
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
        // Returns null for a package with no launch entry, and then nothing is started.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Filters like the system-app screen with the test inverted: launcher activities whose app
     * lacks FLAG_SYSTEM are kept. Labels and icons load here, which is why the method runs on the
     * worker thread.
     */
    public ArrayList getUserApps() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppInfo> userApps = new ArrayList<>();

        // A package with several launcher activities yields one entry per activity.
        for (ResolveInfo app : getPackageManager().queryIntentActivities(mainIntent, 0)) {
            boolean isSysApp = (app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!isSysApp) {
                Log.d("bool value", "");
                String name = app.activityInfo.loadLabel(getPackageManager()).toString();
                Drawable icon = app.activityInfo.loadIcon(getPackageManager());
                String packageName = app.activityInfo.packageName;
                userApps.add(new AppInfo(name, icon, packageName));
            }
        }

        return userApps;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes get only the super call.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The user has accepted the (un)install of the package.
                Log.d("TAG", "onActivityResult: user accepted the (un)install");
                // Removes the row whose uninstall the adapter started.
                AppListAdapter.appList.remove(adapter.uninstalling);
                // appList is static on AppListAdapter, so the removal changes the list this
                // adapter shows, and the notify call then redraws every row.
                adapter.notifyDataSetChanged();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The user has cancelled the (un)install of the package.
                Log.d("TAG", "onActivityResult: user canceled the (un)install");
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                // The installation/un-installation failed.
                Log.d("TAG", "onActivityResult: failed to (un)install");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall_apps);
        /**
         * Loading Interstitial Ad
         */
        bannerHelper.loadInterstitial();

        /**
         * Load Banner Ad
         */
        LinearLayoutCompat bannerLayout = findViewById(R.id.banner_main_Uninstall);
        // adConfig was captured when the activity was constructed, from
        // ApplicationClass.adManager.
        bannerHelper.showBanner(this, bannerLayout, adConfig); // required context and main banner view

        backArrow  = findViewById(R.id.backArrowUninstall);
        recyclerView = findViewById(R.id.downloadRecyclerViewUninstall);
        progressBar= findViewById(R.id.progress_barUninstall);
        RelativeLayout mainconstraint = findViewById(R.id.mainConstraintFragUninstall);

        Intent intent = getIntent();
        // A missing extra yields 0, the same value the system-app screen passes as its default.
        requestedValue = intent.getIntExtra("int_value", 0);

        isLoading = true;
        backArrow.setOnClickListener(view -> {finish();});

        // The worker only builds data; every view change goes through runOnUiThread, which posts
        // from a non-UI thread and so keeps the three tasks in order.
        Runnable getAppList = ()->{
            runOnUiThread(new ShowProgressTaskUninstall(this));
            apps=getUserApps();
            // The adapter is created from the finished list before the setup task that attaches it
            // is posted.
            adapter = new AppListAdapter(this,apps,this,requestedValue);
            // The tasks run on the UI thread in posting order: the bar was shown before loading;
            // attach the adapter, then swap the bar for the list.
            runOnUiThread(new SetupListTaskUninstall(this));
            runOnUiThread(new HideProgressShowListTaskUninstall(this));
        };
        Thread thread = new Thread(getAppList);
        thread.start();
    }
}
