/*
 * Shows a dialog that downloads a list's PDF into the public Downloads folder and then opens it in
 * a PDF viewer. The fragment reads the URL and list code from its arguments and creates a
 * DownloadPresenter. When its view is created, it starts the download at once if storage
 * permissions are held. Otherwise it requests them, and onRequestPermissionResult starts the
 * download once both are granted. The presenter reports progress and the outcome back through the
 * View methods. On success the same Downloads path is rebuilt into a content URI for a viewer; on
 * failure the error is toasted and the dialog closes.
 */
package com.nt.materialmanagement.ui.downloadpdf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.androidnetworking.AndroidNetworking;
import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.Permission;

import java.io.File;

/**
 * Also implements Permission so that it can be passed to MainActivity.setPermissionListener and
 * receive the result of the storage request.
 */
public class DownloadFragment extends AppCompatDialogFragment implements DownloadContract.View, Permission {
    private static final String ARG_URL = "URL";
    private static final String ARG_LIST_CODE = "LIST_CODE";
    /**
     * Request code that onRequestPermissionResult matches; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_PERMISSION_CODE = 11;
    private String mURL;
    /**
     * The list code titles the dialog and names the file: a code of DL42 saves, and later opens,
     * Downloads/DL42.pdf.
     */
    private String mListCode;

    private ProgressBar progressBar;

    private DownloadPresenter mDownloadPresenter;

    public DownloadFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both values in the arguments bundle, which the framework restores when it recreates
     * the fragment, so onCreate can read them again.
     */
    public static DownloadFragment newInstance(String url, String listCode) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_LIST_CODE, listCode);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before super.onCreateDialog builds the dialog, because the style and theme are
        // read at that point; a theme of 0 keeps the default.
        setStyle(STYLE_NORMAL, 0);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so string concatenation would give a file name
        // of "null.pdf".
        if (getArguments() != null) {
            mURL = getArguments().getString(ARG_URL);
            mListCode = getArguments().getString(ARG_LIST_CODE);
        }
        mDownloadPresenter = new DownloadPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        progressBar = view.findViewById(R.id.pb_download_progress);
        getDialog().setTitle(String.format(getString(R.string.download_pdf_title), mListCode));

        // Setup AndroidNetwork
        AndroidNetworking.initialize(getActivity().getApplicationContext());

        // Set Permission's Grant Listener;
        MainActivity.setPermissionListener(this);

        // When permission is missing this returns false after asking for it, and
        // onRequestPermissionResult starts the download later instead.
        if (isStoragePermissionGranted()) {
            downloadPDF();
        }

        return view;
    }

    @Override
    public void showUpdateProgress(long bytesDownloaded, long totalBytes) {
        // The cast to float comes first so the ratio is not truncated by long division: 512 of
        // 2048 bytes gives 0.25 * 100 = 25.
        float progress = ((float) bytesDownloaded / totalBytes) * 100;
        progressBar.setProgress((int) progress);
    }

    @Override
    public void showDownloadResult(boolean status, String error) {
        // A download that ends after the dialog has gone has nothing left to show.
        if (!isAdded())
            return;
        // The saved file is opened only on success; a failure shows the error detail passed up by
        // the presenter.
        if (status) {
            dismiss();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Grants the receiving viewer read access to the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Must match the directory and file name passed to doDownload in downloadPDF, so that
            // the viewer opens the file that was just written.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + mListCode + ".pdf");
            // The authority is the package name plus ".provider"; getUriForFile throws
            // IllegalArgumentException when no configured provider path covers the file.
            Uri pdfPath = FileProvider.getUriForFile(getContext(), getActivity().getApplicationContext().getPackageName() + ".provider", file);

            intent.setDataAndType(pdfPath, "application/pdf");
            // Null means no installed app handles application/pdf, so a toast is shown instead of
            // starting an activity.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.pdf_viewer_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // A new dialog, as after rotation, starts its own download.
        mDownloadPresenter.doCancel();
        super.onDestroy();
    }

    /**
     * Saves into the public Downloads directory as the list code plus ".pdf", the same path that
     * showDownloadResult opens.
     */
    private void downloadPDF() {
        mDownloadPresenter.doDownload(mURL, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(), mListCode + ".pdf");
    }

    /**
     * Returns true only when both read and write storage permissions are granted, and always below
     * API 23; otherwise it starts a permission request and returns false.
     */
    private boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                return true;
            } else {
                requestStoragePermission();
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    private boolean requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(getDialog().getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(getDialog().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                return true;
            } else {
                // Write is listed before read, and onRequestPermissionResult checks the results at
                // those same indexes.
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Relies on the order the permissions were requested in: write at index 0, read at index 1.
     * Any denial, or an interrupted request with no results, closes the dialog without downloading.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grantResults.length > 1 test comes first, so the index reads after it cannot go out
        // of range.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (grantResults.length > 1 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && permissions[1].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                downloadPDF();
            } else {
                dismiss();
            }
        }
    }
}
