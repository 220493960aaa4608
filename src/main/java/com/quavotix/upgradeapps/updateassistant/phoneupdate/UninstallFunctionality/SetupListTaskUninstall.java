/*
 * UI-thread step that gives the uninstall screen's RecyclerView a vertical LinearLayoutManager and
 * attaches the adapter that the worker thread built from the user apps.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class SetupListTaskUninstall implements Runnable{
    public final UninstallAppsActivity activity;

    public SetupListTaskUninstall(UninstallAppsActivity activityObj) {
        this.activity = activityObj;
    }

    @Override
    public void run() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.activity.recyclerView.setLayoutManager(linearLayoutManager);
        this.activity.recyclerView.setAdapter(this.activity.adapter);
        // Asks the list to rebind every row against the adapter's current data.
        this.activity.adapter.notifyDataSetChanged();
    }
}
