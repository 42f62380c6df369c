/*
 * Collects a withdrawal request for the payment method passed in the intent and posts it to the
 * server through ApiService. onCreate shows the method's title, description, icon and optional
 * wallet link, hides the inputs its flags don't ask for, then asks the server for the signed-in
 * user's available balance. The balance field starts at 0 and changes only when that reply
 * arrives; the Max button and submit both read it, so until then checks run against 0. submit
 * validates locally, sends the amount as typed, and closes the screen only when the server reports
 * success.
 */
package com.jalvabex.view.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.models.response.ApiResponse;
import com.jalvabex.models.response.PaymentMethods;
import com.jalvabex.models.response.UserStatsResponse;
import com.jalvabex.utils.Constants;
import com.google.firebase.auth.FirebaseAuth;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Withdrawal form for the payment method in extra "payment_method": only the inputs its flags ask
 * for are shown, all of them required. Without an amount input the whole balance is withdrawn.
 */
public class WithdrawActivity extends BaseActivity {

    private PaymentMethods method;
    private ApiService apiService;
    /**
     * Stays 0 when there is no signed-in user or the stats call fails, so every withdrawal is
     * refused as exceeding the balance until a reply sets it.
     */
    private double balance = 0;
    private TextView txtAvailableBalance;
    private EditText etName, etLink, etEmail, etAmount, etWalletId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_withdraw);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setHeader("Withdraw");

        method = (PaymentMethods) getIntent().getSerializableExtra("payment_method");
        if (method == null) {
            showToast("No payment method selected");
            finish();
            return;
        }
        apiService = RetrofitClient.getInstance().create(ApiService.class);

        ((TextView) findViewById(R.id.txtTitle)).setText(method.getMethodName());
        ((TextView) findViewById(R.id.txtDescription)).setText(method.getDescription());
        // The icon URL is the image base URL plus "payment_method/" plus the method's file name;
        // the placeholder shows until Glide has the image.
        Glide.with(this)
                .load(Constants.IMAGE_BASE_URL + "payment_method/" + method.getImage())
                .placeholder(R.drawable.bg_shimmer_placeholder)
                .into((ImageView) findViewById(R.id.imgMethodIcon));
        setupWalletLink();

        txtAvailableBalance = findViewById(R.id.txtAvailableBalance);
        etName = field(R.id.layoutName, R.id.etName, method.isName());
        etLink = field(R.id.layoutLink, R.id.etLink, method.isLink());
        etEmail = field(R.id.layoutEmail, R.id.etEmail, method.isEmail());
        etWalletId = field(R.id.layoutWalletId, R.id.etWalletId, method.isWalletId());
        // isTotalAmount decides whether the amount input is shown; etAmount is found even when
        // hidden, so Max can still write to it.
        etAmount = field(R.id.layoutAmount, R.id.etAmount, method.isTotalAmount());

        // Writes the balance as Java prints a double, e.g. 12.5 becomes "12.5" and 40 becomes
        // "40.0".
        findViewById(R.id.btnMax).setOnClickListener(v -> etAmount.setText(String.valueOf(balance)));
        findViewById(R.id.btnSubmit).setOnClickListener(v -> submit());

        loadBalance();
    }

    /**
     * Sets the visibility of the wrapping layout, not the input, and returns the input even when
     * hidden so later reads never get null.
     */
    private EditText field(int layoutId, int inputId, boolean shown) {
        findViewById(layoutId).setVisibility(shown ? View.VISIBLE : View.GONE);
        return findViewById(inputId);
    }

    private void setupWalletLink() {
        String link = method.getWalletLink();
        // The row is hidden for a null or empty link, and the early return leaves its copy and
        // open buttons without listeners.
        findViewById(R.id.walletActionRow).setVisibility(TextUtils.isEmpty(link) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(link)) return;
        ((TextView) findViewById(R.id.txtWalletLink)).setText(link);
        findViewById(R.id.btnWalletActionCopy).setOnClickListener(v -> {
            ClipboardManager clipboard = getSystemService(ClipboardManager.class);
            clipboard.setPrimaryClip(ClipData.newPlainText("wallet", link));
            showToast("Copied");
        });
        findViewById(R.id.btnWalletActionOpen).setOnClickListener(v -> {
            // startActivity throws when no app can handle the link; any exception here becomes a
            // toast instead of a crash.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (Exception e) {
                showToast("Unable to open link");
            }
        });
    }

    private void loadBalance() {
        String uid = FirebaseAuth.getInstance().getUid();
        // Without a signed-in user no request is sent, the label is never filled and balance stays
        // 0.
        if (uid == null) return;
        apiService.getUserStats(uid, "365").enqueue(new Callback<UserStatsResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserStatsResponse> call, @NonNull Response<UserStatsResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getStats() != null) {
                    balance = response.body().getStats().getAvailableBalance();
                }
                // The label is written on every reply, successful or not, from whatever balance
                // holds now; with 0 it reads "Available: $0.0 USDT".
                txtAvailableBalance.setText("Available: $" + balance + " USDT");
            }

            @Override
            public void onFailure(@NonNull Call<UserStatsResponse> call, @NonNull Throwable t) {
                // A failed call shows the last known balance, which is 0 unless an earlier reply
                // set it.
                txtAvailableBalance.setText("Available: $" + balance + " USDT");
            }
        });
    }

    private String value(EditText et) {
        // Trimming makes input of only spaces count as empty in submit's required-field check.
        return et.getText() == null ? "" : et.getText().toString().trim();
    }

    private void submit() {
        String name = value(etName), link = value(etLink), email = value(etEmail), walletId = value(etWalletId);
        // Without an amount input the balance is used; a balance of 0 becomes "0.0", parses to 0
        // and is refused by the greater-than-0 check.
        String amountText = method.isTotalAmount() ? value(etAmount) : String.valueOf(balance);

        // Only fields whose flag is on are required; hidden fields are still read and sent as
        // empty strings.
        if ((method.isName() && name.isEmpty()) || (method.isLink() && link.isEmpty())
                || (method.isEmail() && email.isEmpty()) || (method.isWalletId() && walletId.isEmpty())
                || amountText.isEmpty()) {
            showToast("Please fill all required fields");
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            showToast("Please enter a valid amount");
            return;
        }
        if (amount <= 0) {
            showToast("Amount must be greater than 0");
            return;
        }
        // The parsed amount is compared with the loaded balance: with a balance of 50.0, "50"
        // passes and "50.01" is refused.
        if (amount > balance) {
            showToast("Amount exceeds available balance");
            return;
        }

        // The inherited dialog is hidden in both callbacks, so it never stays up after the call
        // ends.
        dialog.showCustomDialog("Submitting request...");
        // The amount goes out as the trimmed text, not the parsed double, so "050" is sent as
        // "050"; the method id is sent as a string.
        apiService.createWithdrawal(FirebaseAuth.getInstance().getUid(), String.valueOf(method.getId()),
                name, link, email, amountText, walletId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                dialog.hideCustomDialog();
                ApiResponse body = response.body();
                // Retrofit gives a null body for error status replies as well as empty ones, so
                // both show the failure toast.
                if (body == null) {
                    showToast("Withdrawal failed");
                    return;
                }
                showToast(body.getMessage());
                // The server's message is shown either way; on a refused request the screen stays
                // open so the user can change the inputs.
                if (body.isSuccess()) finish();
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                dialog.hideCustomDialog();
                showToast("Something went wrong");
            }
        });
    }
}
