package com.nt.materialmanagement.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nt.materialmanagement.utilities.Utils;

/**
 * Activity base: makes itself Utils' current activity, which dialogs and the progress dialog are
 * shown on. The action bar comes from the theme.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCurrentActiveActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setCurrentActiveActivity(this);
    }
}
