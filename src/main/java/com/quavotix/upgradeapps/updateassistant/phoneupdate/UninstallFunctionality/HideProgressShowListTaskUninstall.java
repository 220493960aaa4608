/*
 * Last UI-thread step of the user app list load: hides the progress bar and makes the list
 * visible, using the views held by the activity.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality;

import android.view.View;

public final class HideProgressShowListTaskUninstall implements Runnable{
    public final UninstallAppsActivity activity;

    public HideProgressShowListTaskUninstall(UninstallAppsActivity activityObj) {
        this.activity = activityObj;
    }

    @Override
    public void run() {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.recyclerView.setVisibility(View.VISIBLE);
    }
}
