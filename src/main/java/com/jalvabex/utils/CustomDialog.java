package com.jalvabex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.jalvabex.databinding.ProgressDialogueBinding;

/**
 * Non-cancelable "please wait" dialog over progress_dialogue. Showing it again while it is up only
 * changes its text; hiding it is safe when it is not showing.
 */
public class CustomDialog {

    private final Activity activity;
    private Dialog dialog;
    private ProgressDialogueBinding binding;

    public CustomDialog(Activity activity) {
        this.activity = activity;
    }

    public void showCustomDialog(String message) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (dialog == null) {
            binding = ProgressDialogueBinding.inflate(activity.getLayoutInflater());
            dialog = new Dialog(activity);
            dialog.setContentView(binding.getRoot());
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        binding.msg.setText(message);
        if (!dialog.isShowing()) dialog.show();
    }

    public void hideCustomDialog() {
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (IllegalArgumentException ignored) {
            // The window was already gone with the finishing activity.
        }
    }
}
