/*
 * Shows a non-cancelable dialog holding only a spinner. dismiss closes the dialog from the latest
 * showDialog and does nothing if none was shown.
 */
package com.peldario.gateapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

public class Loading {

    private AlertDialog dialog;

    public void showDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
