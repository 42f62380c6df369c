// Stand-in for Material Components (MaterialAlertDialogBuilder): the AlertDialog.Builder, each setter returning this builder.
package com.google.android.material.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Applies no Material theme overlay or rounded background, unlike MaterialAlertDialogBuilder, so
 * dialogs look like plain AppCompat ones.
 */
public class MaterialAlertDialogBuilder extends AlertDialog.Builder {
    private int iconId;

    public MaterialAlertDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public MaterialAlertDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public MaterialAlertDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public MaterialAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public MaterialAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public MaterialAlertDialogBuilder setIcon(int iconId) {
        this.iconId = iconId;
        return this;
    }

    @Override
    public MaterialAlertDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        if (iconId != 0) dialog.setIcon(iconId);
        return dialog;
    }
}
