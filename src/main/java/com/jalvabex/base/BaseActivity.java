/*
 * Base screen for the app: onCreate fills the public activity, auth and dialog fields that
 * subclasses read, so a subclass must call super.onCreate before using them. Two navigation
 * helpers open another screen, either stacked on this one or as the root of a fresh task.
 * setHeader turns the layout's toolbar into the action bar, and the toast helpers show short or
 * long messages.
 */
package com.jalvabex.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvabex.R;
import com.jalvabex.utils.CustomDialog;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.auth.FirebaseAuth;

public class BaseActivity extends AppCompatActivity {

    public Activity activity;
    public FirebaseAuth mAuth;
    public CustomDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held as a field so the helpers below and their lambdas have a Context without qualifying
        // this.
        activity = this;
        mAuth = FirebaseAuth.getInstance();
        dialog = new CustomDialog(activity);
    }

    /**
     * Starts the target on a new task in place of this one, so Back from the target does not come
     * back here or to any screen under this one.
     */
    public void goToNextScreenClrBack(Class<?> activityName) {
        startActivity(new Intent(activity, activityName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    public void goToNextScreen(Class<?> activityName) {
        startActivity(new Intent(activity, activityName));
    }

    public void setHeader(String title) {
        // Needs a view with id toolbar in the layout already set, so call this after
        // setContentView.
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A null title throws at equals and is swallowed here, so the title, arrow and click
        // handler are then left unset.
        try {
            // Only the login and signup titles hide the up arrow; every other title shows it.
            if (title.equals(getString(R.string.login)) || title.equals(getString(R.string.signup))) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                }
            } else {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                }
            }
            setTitle(title);
            // The arrow goes through the back dispatcher, so it acts like system Back and runs any
            // registered back callbacks.
            toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        } catch (Exception ignored) {
        }
    }


    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }

}
