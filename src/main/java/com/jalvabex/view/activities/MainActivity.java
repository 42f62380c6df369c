package com.jalvabex.view.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalvabex.R;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.view.fragments.HomeFragment;
import com.jalvabex.view.fragments.NotificationsFragment;
import com.jalvabex.view.fragments.ProfileFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Launcher. A signed-out user goes on to GuestActivity; a signed-in one gets Home, Notifications
 * and Profile under a bottom navigation. Home is the base screen; the other tabs go on the
 * activity's back stack, so their back buttons (popBackStack) return to it.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(this, GuestActivity.class));
            finish();
            return;
        }
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        BottomNavigationView bottomNavigation = findViewById(R.id.bottomNavigation);
        bottomNavigation.inflateMenu(R.menu.bottom_menu);
        bottomNavigation.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.homeFragment) {
                showHome();
            } else if (id == R.id.notificationsFragment) {
                showTab(new NotificationsFragment());
            } else if (id == R.id.profileFragment) {
                showTab(new ProfileFragment());
            } else {
                return false;
            }
            return true;
        });

        // Home shows whenever the back stack is empty, so its item is selected then.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) bottomNavigation.setSelectedItemId(R.id.homeFragment);
        });

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new HomeFragment())
                    .commit();
        }
    }

    /** Home is the base screen: drop whatever tabs are stacked on it. */
    private void showHome() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = fm.getBackStackEntryCount(); i > 0; i--) fm.popBackStack();
    }

    /** One tab at a time sits on Home, so its back button always returns there. */
    private void showTab(Fragment fragment) {
        showHome();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .addToBackStack(null)
                .commit();
    }
}
