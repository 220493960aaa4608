/*
 * UI-thread step that gives the activity's RecyclerView a vertical LinearLayoutManager and
 * attaches the adapter the worker thread just built.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class SetupListTask implements Runnable{
    public final SYSTEM_IVDE_System_App_Activity activity;

    public SetupListTask(SYSTEM_IVDE_System_App_Activity activity) {
        this.activity = activity;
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
