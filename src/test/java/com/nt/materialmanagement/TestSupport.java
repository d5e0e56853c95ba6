package com.nt.materialmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.nt.materialmanagement.barcodeReader.LiveBarcodeScanningActivity;
import com.nt.materialmanagement.barcodeReader.camera.BarcodeCamera;
import com.nt.materialmanagement.ui.Home.ChooseLocation.ChooseLocationDialogFragment;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.GsonRequest;
import com.nt.materialmanagement.controllers.network.VolleyImageLoaderSingleton;
import com.nt.materialmanagement.utilities.Utils;
import com.nt.stubserver.State;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a fresh app and stub state, driving the real views, waiting for the
 * request thread, reading dialogs, and scanning through the camera stand-in.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Reloads the stub's seed and forgets the app's process-wide singletons of earlier tests. */
    public static void reset() {
        State.reset();
        setStatic(AppDataManager.class, "instance", null);
        setStatic(VolleyImageLoaderSingleton.class, "instance", null);
        setStatic(GsonRequest.class, "mRequestQueue", null);
        setStatic(Utils.class, "pDialog", null);
        setStatic(Utils.class, "subscribers", 0);
        // as on a device, public Downloads sit in the external storage folder (FileProvider's external-path);
        // FileProvider would keep the first test's folders
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(null).toPath());
        setStatic(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    private static ActivityController<MainActivity> controller;

    public static MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Re-creates the last launched activity, as a rotation does, and returns the new one. */
    public static MainActivity rotate() {
        return controller.recreate().get();
    }

    /** Client setup and sign-in through the real screens, ending at home. */
    public static MainActivity home(String user, String password, boolean rememberMe) {
        MainActivity activity = launch();
        type(activity, R.id.til_client_code, "demo");
        click(activity, R.id.btn_proceed);
        type(activity, R.id.til_user_name, user);
        type(activity, R.id.til_user_password, password);
        if (rememberMe)
            click(activity, R.id.cb_remember_me);
        click(activity, R.id.btn_login);
        return activity;
    }

    public static MainActivity home() {
        return home("admin", "admin123", false);
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Presses the home button whose label is the privilege's name. */
    public static void homeButton(MainActivity activity, String label) {
        RecyclerView list = activity.findViewById(R.id.rv_home);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            Button button = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btn_home_item);
            if (button.getText().toString().equals(label)) {
                button.performClick();
                settle();
                return;
            }
        }
        fail("no home button " + label);
    }

    /** In the location chooser that a home button opened: types the location code and continues. */
    public static void chooseLocation(MainActivity activity, String code) {
        View chooser = chooser(activity).requireView();
        type(chooser, R.id.til_location_id, code);
        click(chooser, R.id.btn_continue);
    }

    /** Signs in, presses a home button and chooses the location it asks for. */
    public static MainActivity homeAt(String label, String locationCode) {
        MainActivity activity = home();
        homeButton(activity, label);
        chooseLocation(activity, locationCode);
        return activity;
    }

    /** Types a SAN into the screen's SAN field and presses its scan button. */
    public static void submitSan(MainActivity activity, String san) {
        type(activity, R.id.met_item_san, san);
        click(activity, R.id.btn_scan);
    }

    public static DialogFragment chooser(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof ChooseLocationDialogFragment)
                return (DialogFragment) fragment;
        throw new AssertionError("no location chooser");
    }

    /** Idles the main looper until the condition holds (requests run on their own thread). */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Waits until no request is in flight (the progress dialog is gone). */
    public static void settle() {
        waitFor(() -> getStatic(Utils.class, "pDialog") == null);
    }

    public static void click(MainActivity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** Clicks a shown view found under root (an activity's decor view or a dialog fragment's view). */
    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertTrue("not shown: " + root.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        settle();
    }

    public static void type(MainActivity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    public static void type(View root, int id, String text) {
        View view = root.findViewById(id);
        EditText editText = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (EditText) view;
        editText.setText(text);
    }

    public static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String error(MainActivity activity, int id) {
        return error(activity.getWindow().getDecorView(), id);
    }

    public static String error(View root, int id) {
        View view = root.findViewById(id);
        CharSequence error = view instanceof TextInputLayout ? ((TextInputLayout) view).getError() : ((TextView) view).getError();
        return error == null ? null : error.toString();
    }

    /** The latest alert dialog if it is showing, else null. */
    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    public static String dialogMessage() {
        AlertDialog dialog = dialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the latest alert dialog (DialogInterface.BUTTON_POSITIVE or _NEGATIVE). */
    public static void press(int button) {
        dialog().getButton(button).performClick();
        settle();
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Taps a scan icon, opens the scanner it starts and presents one code to the camera stand-in. */
    public static void scan(MainActivity activity, int scanIconId, String code) {
        scanner(activity, scanIconId);
        assertTrue(BarcodeCamera.present(code));
        settle();
    }

    /** Grants the scan's permissions, taps the view that starts the scanner and opens the scanner it starts. */
    public static LiveBarcodeScanningActivity scanner(MainActivity activity, int scanViewId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, scanViewId);
        return Robolectric.buildActivity(LiveBarcodeScanningActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
    }

    /** Opens a hidden spinner through its field and chooses the row showing label. */
    public static void pick(MainActivity activity, int fieldId, int spinnerId, String label) {
        Spinner spinner = activity.findViewById(spinnerId);
        waitFor(() -> position(spinner, label) >= 0);
        click(activity, fieldId);
        dialog().getListView().performItemClick(null, position(spinner, label), 0);
        settle();
        assertEquals(label, text(activity, fieldId));
    }

    private static int position(Spinner spinner, String label) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(spinner.getAdapter().getItem(i))))
                return i;
        return -1;
    }

    /** Rows of the screen's item list (lv_items). */
    public static int rows(MainActivity activity) {
        return ((ListView) activity.findViewById(R.id.lv_items)).getAdapter().getCount();
    }

    /** Waits until the download dialog saved code.pdf and tried to open it (no viewer here); checks the PDF names the code. */
    public static void downloaded(String code) {
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), code + ".pdf");
        waitFor(() -> string(R.string.pdf_viewer_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pdfText(pdf).contains(code));
    }

    public static String pdfText(File pdf) {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return new PDFTextStripper().getText(document);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
