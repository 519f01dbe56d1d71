/*
 * Shows an AlertDialog that offers to write to CONTACT_EMAIL. The positive button builds a mailto
 * intent with the app name as its subject and starts it; if no activity can handle it, a toast is
 * shown instead. The negative button has a null listener, so it only dismisses the dialog.
 */
package com.peldario.gateapp.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.peldario.gateapp.R;

public class ContactDialog extends DialogFragment {

    private static final String CONTACT_EMAIL = "YOUR_CONTACT_EMAIL";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Contact Us")
                .setMessage("Write to us at " + CONTACT_EMAIL)
                .setPositiveButton("Write", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SENDTO with a mailto URI restricts the handlers to apps that
                        // accept mail addresses.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CONTACT_EMAIL));
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(requireActivity(), "No Mail App Found.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
