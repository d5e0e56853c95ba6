/*
 * Picks the first screen at launch from stored setup and remember-me state, and handles app-wide
 * events raised by presenters. onCreate registers this activity with BasePresenter, which lets
 * presenters call onTokenExpired and onVolleyError: the first shows a toast and swaps in the login
 * screen, the second only shows the message. Permission results are passed on to a static listener
 * that a screen sets through setPermissionListener before it asks for permissions.
 */
package com.nt.materialmanagement;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.base.BaseView;
import com.nt.materialmanagement.base.Permission;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.ui.Home.HomeFragment;
import com.nt.materialmanagement.ui.clientsetup.ClientSetupFragment;
import com.nt.materialmanagement.ui.login.LoginFragment;

/**
 * Class manage Fragment navigation.
 */
public class MainActivity extends BaseAppCompatActivity implements BaseView.BaseActivity {

    private static Permission mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs before the saved-state check, so presenters are handed the current instance on
        // every onCreate, including after re-creation.
        BasePresenter.setBaseActivity(this);

        // A re-created activity keeps the screen its fragment manager restored.
        if (savedInstanceState != null)
            return;

        // Three cases. Setup not passed opens ClientSetupFragment. Setup passed with remember-me
        // off opens LoginFragment. Both set opens HomeFragment, built from the stored user data.
        if (AppDataManager.getInstance(MainActivity.this).isClientSetupPassed()) {
            if (!AppDataManager.getInstance(MainActivity.this).getRememberMe()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container,
                        new LoginFragment()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.container,
                        HomeFragment.newInstance(AppDataManager.getInstance(getApplicationContext()).getUserData()))
                        .commit();
            }
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new ClientSetupFragment()).commit();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Every result goes to the listener set last, so setPermissionListener must have been
        // called before this point.
        mPermissionListener.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTokenExpired() {
        Toast.makeText(MainActivity.this, getString(R.string.auth_failure_msg), Toast.LENGTH_SHORT).show();
        // replace drops whatever screen the container holds, so the user lands on the login
        // screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new LoginFragment()).commit();
    }

    @Override
    public void onVolleyError(String message) {
        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The field is static, so the listener is shared by all instances of this activity, and each
     * call overwrites the previous one.
     */
    public static void setPermissionListener(Permission permissionListener) {
        mPermissionListener = permissionListener;
    }
}
