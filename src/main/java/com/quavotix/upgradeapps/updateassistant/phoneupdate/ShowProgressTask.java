/*
 * UI-thread step that shows the progress bar only while the activity's isLoading flag is still
 * set.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.view.View;

public final class ShowProgressTask implements Runnable{

public final SYSTEM_IVDE_System_App_Activity activity;

public ShowProgressTask(SYSTEM_IVDE_System_App_Activity activity) {
    this.activity = activity;
}

@Override
 public  void run() {
    if (this.activity.isLoading) {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        // Clearing the flag makes any later run of this task leave the bar alone.
        this.activity.isLoading = false;
    }
}
}
