/*
 * Attaches a vertical LinearLayoutManager and the activity's appAdapter to its RecyclerView, then
 * tells the adapter its data changed. It changes views, so it must run on the UI thread, and
 * appAdapter must be assigned before it runs.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SetupRecyclerRunnable implements Runnable {
    public final SYSTEM_IVDE_Download_Activity   activity;

    public SetupRecyclerRunnable(SYSTEM_IVDE_Download_Activity  activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                activity.recyclerView.setLayoutManager(linearLayoutManager);
                activity.recyclerView.setAdapter(activity.appAdapter);

            activity.appAdapter.notifyDataSetChanged();

    }
}
