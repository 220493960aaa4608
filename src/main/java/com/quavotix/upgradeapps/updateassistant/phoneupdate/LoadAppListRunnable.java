package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.os.Handler;
import android.os.Looper;

import applist.AppListAdapter;

/**
 * The app's background task chosen by id. 18 loads the installed-apps list of a
 * SYSTEM_IVDE_Download_Activity on the calling thread and posts the view updates to the main
 * looper: show the progress, attach the adapter, then show the list.
 */
public final class LoadAppListRunnable implements Runnable {
    public final Object target;
    public final int id;

    public LoadAppListRunnable(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public final void run() {
        if (id == 18) {
            SYSTEM_IVDE_Download_Activity activity = (SYSTEM_IVDE_Download_Activity) target;
            Handler main = new Handler(Looper.getMainLooper());
            main.post(new ShowProgressRunnable(activity));
            activity.appList = activity.loadLaunchableApps();
            activity.appAdapter = new AppListAdapter(activity, activity.appList, activity, activity.intentValue);
            main.post(new SetupRecyclerRunnable(activity));
            main.post(new ShowListRunnable(activity));
        }
    }
}
