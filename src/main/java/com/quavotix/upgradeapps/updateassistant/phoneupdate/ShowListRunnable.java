/*
 * Hides the activity's progress bar and shows its RecyclerView, switching from loading to the
 * list; it changes views, so it must run on the UI thread.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.view.View;

public final class ShowListRunnable implements Runnable {
    public final SYSTEM_IVDE_Download_Activity   activity;

    public ShowListRunnable(SYSTEM_IVDE_Download_Activity  activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {

                activity.progressBar.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.VISIBLE);

    }
}
