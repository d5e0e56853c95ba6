/*
 * Builds and shows Android AlertDialogs on the activity returned by
 * Utils.getCurrentActiveActivity. setCurrentActiveActivity must therefore have stored an activity
 * before any method here runs; with none stored, a NullPointerException is thrown. Every method
 * follows one path: title, message, a positive button labelled from R.string.ok or from the
 * caller's text, in the two-button forms a negative button labelled from R.string.cancel, and then
 * show. Each button handler calls the caller's listener first and dismisses afterwards, so a
 * listener that throws skips the dismiss step.
 */
package com.nt.materialmanagement.utilities;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.nt.materialmanagement.R;

public class DialogUtils {

    /**
     * OK only dismisses and no callback reaches the caller, so use the listener overload when the
     * next step must wait for the user.
     */
    public static void showOkDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getCurrentActiveActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(Utils.getCurrentActiveActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * okClickListener receives the dialog and the which value from the button press. A null
     * listener does not fail here; it throws only when OK is pressed.
     */
    public static void showOkDialog(String title, String message, final DialogInterface.OnClickListener okClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getCurrentActiveActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(Utils.getCurrentActiveActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                okClickListener.onClick(dialog, which);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Cancel only dismisses. Closing the dialog with the back key or an outside touch does not run
     * the OK listener either, so code waiting on okClickListener gets no call in that case.
     */
    public static void showOkCancelDialog(String title, String message, final DialogInterface.OnClickListener okClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getCurrentActiveActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(Utils.getCurrentActiveActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                okClickListener.onClick(dialog, which);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(Utils.getCurrentActiveActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * cancelClickListener runs only when the negative button is pressed. A cancel by back key or
     * outside touch fires neither listener, because no OnCancelListener is set.
     */
    public static void showOkCancelDialog(String title, String message, final DialogInterface.OnClickListener okClickListener, final DialogInterface.OnClickListener cancelClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getCurrentActiveActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(Utils.getCurrentActiveActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                okClickListener.onClick(dialog, which);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(Utils.getCurrentActiveActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelClickListener.onClick(dialog, which);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Works like the one-listener OK/Cancel form, except the positive label is positiveButtonText
     * used as given rather than looked up from resources.
     */
    public static void showCustomCancelDialog(String title, String message, String positiveButtonText, final DialogInterface.OnClickListener buttonClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getCurrentActiveActivity());
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buttonClickListener.onClick(dialog, which);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(Utils.getCurrentActiveActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Two-listener form of the custom dialog; listener order and back-key behaviour match the
     * two-listener OK/Cancel form.
     */
    public static void showCustomCancelDialog(String title, String message, String positiveButtonText, final DialogInterface.OnClickListener buttonClickListener, final DialogInterface.OnClickListener cancelClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getCurrentActiveActivity());
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buttonClickListener.onClick(dialog, which);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(Utils.getCurrentActiveActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelClickListener.onClick(dialog, which);
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
