/*
 * Lets the user report a post, passed as the serializable "post" extra, with one of six fixed
 * reasons and optional extra text. The current user is read from Room on a background thread at
 * creation, and submitting needs both a chosen reason and that user. On success it shows a
 * blocking dialog that closes the screen. It also sends a REPORT notification through
 * NotificationHelper, passing the post owner's token first.
 */
package com.jalvabex.view.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.databinding.ActivityReportBinding;
import com.jalvabex.helper.NotificationHelper;
import com.jalvabex.models.UserInfo;
import com.jalvabex.models.VideoPost;
import com.jalvabex.models.response.ReportResponse;
import com.jalvabex.utils.AppExecutors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends AppCompatActivity {

    private VideoPost post;
    private UserInfo currentUser;
    private ApiService apiService;
    private ActivityReportBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        post = (VideoPost) getIntent().getSerializableExtra("post");

        apiService = RetrofitClient.getInstance().create(ApiService.class);

        // Get current logged in user from Room
        AppExecutors.getInstance().diskIO().execute(() -> {
            // Until this read completes, currentUser stays null, and a submit tap shows the
            // logged-in toast instead of sending.
            currentUser = AppDatabase.getInstance(this).userDao().getUser();
        });

        binding.back.setOnClickListener(v -> finish());

        binding.btnSubmit.setOnClickListener(v -> {
            String selectedReason = getSelectedReason();
            if (selectedReason.isEmpty()) {
                Toast.makeText(this, "Please select a reason", Toast.LENGTH_SHORT).show();
                return;
            }

            // Extra text is appended after a dash: choosing "Spam or misleading" and typing "fake
            // link" gives "Spam or misleading - fake link".
            String extraText = binding.editReason.getText() != null ? binding.editReason.getText().toString().trim() : "";
            String finalReason = selectedReason;
            if (!extraText.isEmpty()) {
                finalReason += " - " + extraText;
            }

            // This is checked after the reason, so a missing reason is reported first.
            if (currentUser == null) {
                Toast.makeText(this, "You must be logged in to report", Toast.LENGTH_SHORT).show();
                return;
            }

            // The user's getToken() value is passed as the userId argument.
            submitReport(currentUser.getToken(), post.getId(), finalReason);
        });
    }

    private void submitReport(String userId, int postId, String reason) {
        // The button is disabled while the request is in flight to block duplicate reports; both
        // callbacks enable it again.
        binding.btnSubmit.setEnabled(false);

        Call<ReportResponse> call = apiService.reportPost(userId, postId, reason);
        call.enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<ReportResponse> call, @NonNull Response<ReportResponse> response) {
                binding.btnSubmit.setEnabled(true);
                if (response.isSuccessful() && response.body() != null) {
                    if (!isFinishing()) showSuccessDialog(); // not on a screen left by back
                    // The notification is sent whether or not the dialog was shown. It takes the
                    // post owner's token, the reporter's token, name and profile image URL (empty
                    // when null), the type, the post id as text and the reason.
                    NotificationHelper.sendNotification(post.getUser().getToken(), currentUser.getToken(), currentUser.getName()
                            , currentUser.getProfileImageUrl() != null ? currentUser.getProfileImageUrl() : ""
                            , NotificationHelper.NotificationType.REPORT, String.valueOf(post.getId()), reason);
                } else {
                    Toast.makeText(ReportActivity.this, "Failed to submit report", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReportResponse> call, @NonNull Throwable t) {
                binding.btnSubmit.setEnabled(true);
                Toast.makeText(ReportActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showSuccessDialog() {
        // The dialog is not cancelable, so the OK button, which also finishes the activity, is the
        // only way out.
        new MaterialAlertDialogBuilder(this)
                .setTitle("Report Submitted")
                .setMessage("Thank you for helping us keep the community safe. Your report has been submitted successfully.")
                .setPositiveButton("OK", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    finish();
                })
                .setCancelable(false)
                .show();
    }

    private String getSelectedReason() {
        int id = binding.radioGroupReasons.getCheckedRadioButtonId();
        // RadioGroup reports -1 when nothing is checked. That value and any unmatched id both map
        // to "", which the submit handler treats as no selection.
        if (id == -1) return "";
        if (id == binding.radioSpam.getId()) return "Spam or misleading";
        if (id == binding.radioMisinformation.getId()) return "False information / Misinformation";
        if (id == binding.radioHateSpeech.getId()) return "Hate speech or violence";
        if (id == binding.radioHarassment.getId()) return "Harassment or bullying";
        if (id == binding.radioSexual.getId()) return "Sexually explicit content";
        if (id == binding.radioOther.getId()) return "Other";
        return "";
    }
}
