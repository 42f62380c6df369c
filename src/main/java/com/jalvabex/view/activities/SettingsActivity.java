/*
 * Wires three controls. A dark-mode switch is saved in ThemePreference and applied app-wide at
 * once. A share button sends a store link through the system chooser. A logout row is shown only
 * to signed-in users.
 */
package com.jalvabex.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jalvabex.R;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.database.preference.ThemePreference;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.utils.AppExecutors;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Dark mode, sharing the app and (when signed in) logging out.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_settings);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setHeader("Settings");

        ThemePreference themePreference = new ThemePreference(this);
        CompoundButton darkMode = findViewById(R.id.enableDarkMode);
        // The stored state is set before the listener exists, so loading it does not write the
        // preference back or reapply the mode.
        darkMode.setChecked(themePreference.isDarkMode());
        darkMode.setOnCheckedChangeListener((button, checked) -> {
            themePreference.setDarkMode(checked);
            // The night mode is set for the whole app, not just this screen.
            AppCompatDelegate.setDefaultNightMode(checked
                    ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        });

        findViewById(R.id.shareApp).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The store link is built from this package name, so it follows the installed app's
            // id.
            share.putExtra(Intent.EXTRA_TEXT, "Download " + getString(R.string.app_name)
                    + ": https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, "Share via"));
        });

        View logout = findViewById(R.id.logout);
        // Guests reach this screen too; they have nothing to log out of.
        logout.setVisibility(FirebaseAuth.getInstance().getCurrentUser() == null ? View.GONE : View.VISIBLE);
        logout.setOnClickListener(v -> {
            // Sign-out comes first, so any later check of the current user finds no one.
            FirebaseAuth.getInstance().signOut();
            // The Room clear runs on the shared disk thread, off the main thread; the next screen
            // opens without waiting for it.
            AppExecutors.getInstance().diskIO().execute(() ->
                    AppDatabase.getInstance(getApplicationContext()).userDao().clearUserTable());
            goToNextScreenClrBack(GuestActivity.class);
        });
    }
}
