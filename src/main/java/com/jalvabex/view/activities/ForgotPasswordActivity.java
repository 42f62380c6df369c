/*
 * Reads an email from one field and asks Firebase Auth to send that address a reset mail, with a
 * progress dialog up while the request runs.
 */
package com.jalvabex.view.activities;

import android.os.Bundle;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jalvabex.R;
import com.jalvabex.base.BaseActivity;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Sends Firebase's password-reset mail to the given address, then goes back.
 */
public class ForgotPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_forgot_password);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setHeader("Forgot Password");

        EditText emailEt = findViewById(R.id.emailEt);
        findViewById(R.id.forgetBtn).setOnClickListener(v -> {
            // A null text or only blanks count as empty, so the check below stops before any
            // request.
            String email = emailEt.getText() == null ? "" : emailEt.getText().toString().trim();
            if (email.isEmpty()) {
                showToast("Please enter your email");
                return;
            }
            dialog.showCustomDialog("Sending reset link...");
            // Task listeners added without an executor run on the main thread, so they can hide
            // the dialog, toast and finish directly.
            FirebaseAuth.getInstance().sendPasswordResetEmail(email)
                    .addOnSuccessListener(unused -> {
                        dialog.hideCustomDialog();
                        showToast("Password reset link sent to " + email);
                        finish();
                    })
                    .addOnFailureListener(e -> {
                        dialog.hideCustomDialog();
                        // Failure keeps the screen open and shows Firebase's own error text for
                        // the user to act on.
                        showToast("Failed to send reset link: " + e.getMessage());
                    });
        });
    }
}
