/*
 * Dismisses the dialog it is attached to when its button is clicked, and does nothing else.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.content.DialogInterface;

public final class ExitDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
