/*
 * Shows an alert dialog with the title and message given to the constructor; the OK button has no
 * listener, so a tap only dismisses the dialog.
 */
package c.b.a.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * An alert dialog with a title, a message and an OK button that closes it.
 */
public class AlertDialogFragment extends DialogFragment {
    private final String title;
    private final String message;

    public AlertDialogFragment(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built on the host from getActivity(), so this runs only while the fragment
        // is attached.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
    }
}
