/*
 * Keeps one static instance for the whole app: showMessage writes the title and message onto it
 * and shows it, and onCreateDialog reads those fields back when the dialog is built, so
 * showMessage has to run first.
 */
package infocus.vfc.com.infocus.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * The one shared message dialog: a title, a message and an OK button.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Created on first request and kept after; the test base class resets it to null before each
     * test.
     */
    private static AlertDialogFragment alertDialogFragment;
    private String title, message;

    public static AlertDialogFragment getInstanceOfAlertDialogFragment() {
        if (alertDialogFragment == null) {
            alertDialogFragment = new AlertDialogFragment();
        }
        return alertDialogFragment;
    }

    public void showMessage(FragmentManager fragmentManager, String title, String message, boolean cancelable) {
        this.title = title;
        this.message = message;
        setCancelable(cancelable);
        // Shown under a fixed tag, the same for every message.
        show(fragmentManager, "AlertDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setPositiveButton("OK", null).create();
    }
}
