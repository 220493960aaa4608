/*
 * Final UI-thread step of the system app list load: hides the progress bar and reveals the list,
 * reading both views from the activity it holds.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.view.View;

public final class HideProgressShowListTask implements Runnable{
    public final SYSTEM_IVDE_System_App_Activity activity;

    public HideProgressShowListTask(SYSTEM_IVDE_System_App_Activity Activityobj) {
        this.activity = Activityobj;
    }

    @Override
    public void run() {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.recyclerView.setVisibility(View.VISIBLE);
    }
}
