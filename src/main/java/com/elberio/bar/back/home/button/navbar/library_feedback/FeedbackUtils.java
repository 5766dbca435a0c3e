/*
 * Builds and shows an AlertDialog around an EditText prefilled with the comment. Send turns the
 * edited text into an e-mail intent, and a toast stands in when no app can take it.
 */
package com.elberio.bar.back.home.button.navbar.library_feedback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;

/**
 * Asks a user who gave a low rating what went wrong, and hands the answer to an e-mail app.
 */
public class FeedbackUtils {

    /**
     * Shows the rating's comment for the user to edit. Send opens an e-mail app with it, Cancel
     * closes the dialog.
     */
    public static void FeedbackDialog(final Context context, String comment) {
        // The field is final so the Send listener can reach it. Its text is read when Send is
        // pressed, so the user's edits are what gets sent.
        final EditText feedback = new EditText(context);
        feedback.setText(comment);
        feedback.setHint("What can we do better?");
        new AlertDialog.Builder(context)
                .setTitle("Feedback")
                .setView(feedback)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SENDTO with a bare mailto: URI lets only e-mail apps answer, and
                        // no recipient is set here.
                        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                        // The subject is the app name from resources followed by " feedback".
                        mail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " feedback");
                        mail.putExtra(Intent.EXTRA_TEXT, feedback.getText().toString());
                        try {
                            context.startActivity(mail);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "No e-mail app found", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
