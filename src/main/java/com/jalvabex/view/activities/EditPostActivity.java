/*
 * Loads the post from the intent and fills two text fields with its title and description. The
 * update button sends both back with the post id and the Firebase uid as multipart fields. A
 * progress dialog covers the request. Success returns RESULT_OK and closes the screen; failure
 * keeps it open with the server message or a fallback.
 */
package com.jalvabex.view.activities;

import android.os.Bundle;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jalvabex.R;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.models.VideoPost;
import com.jalvabex.models.response.ApiResponse;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the title and description of my post from extra "post"; the video file stays as it is.
 */
public class EditPostActivity extends BaseActivity {

    private VideoPost post;
    private EditText title, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_edit_post);
        // Edge-to-edge draws behind the system bars, so the root view is padded by their insets to
        // keep content clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setHeader("Edit Post");

        post = (VideoPost) getIntent().getSerializableExtra("post");
        // With no post there is nothing to edit; the return keeps setup from reading its fields.
        if (post == null) {
            showToast("Post not found");
            finish();
            return;
        }
        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        title.setText(post.getTitle());
        description.setText(post.getDescription());

        findViewById(R.id.updateBtn).setOnClickListener(v -> updatePost());
    }

    /**
     * Wraps a value as a text/plain body so it goes up as a plain multipart form field.
     */
    private static RequestBody part(String value) {
        return RequestBody.create(value, MediaType.parse("text/plain"));
    }

    private void updatePost() {
        String newTitle = title.getText().toString().trim();
        String newDescription = description.getText().toString().trim();
        // Only the title is required; an empty description is sent as is.
        if (newTitle.isEmpty()) {
            showToast("Please enter a title");
            return;
        }
        // The uid is null when nobody is signed in, and it is what the backend receives as
        // "token".
        String token = FirebaseAuth.getInstance().getUid();
        if (token == null) {
            showToast("You must be logged in");
            return;
        }

        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("token", part(token));
        fields.put("post_id", part(String.valueOf(post.getId())));
        fields.put("title", part(newTitle));
        fields.put("description", part(newDescription));

        dialog.showCustomDialog("Updating post...");
        // null goes in the second argument; only the four fields above carry data.
        RetrofitClient.getInstance().create(ApiService.class).updateVideoPost(fields, null)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                        // The dialog is hidden first in each callback, so no outcome leaves it up.
                        dialog.hideCustomDialog();
                        ApiResponse body = response.body();
                        // A non-2xx reply has no body and lands in the else branch, as does a body
                        // whose success flag is false.
                        if (body != null && body.isSuccess()) {
                            showToast(body.getMessage() != null ? body.getMessage() : "Post updated");
                            // RESULT_OK tells the caller the post changed.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(body != null && body.getMessage() != null ? body.getMessage() : "Update failed");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                        dialog.hideCustomDialog();
                        showToast("Something went wrong");
                    }
                });
    }
}
