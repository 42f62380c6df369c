/*
 * Lists the users that one profile follows, which is the signed-in user unless the intent's
 * "profileToken" extra names another. onCreate sets up the ApiService and the adapter over
 * userList, then starts loadFollowingUsers. Its Retrofit callback refills that list in place and
 * switches between the list and the empty message. The adapter also gets a flag telling it whether
 * the list belongs to the viewer.
 */
package com.jalvabex.view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvabex.R;
import com.jalvabex.adapters.FollowingAdapter;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.databinding.ActivityFollowingUserBinding;
import com.jalvabex.models.FollowingUser;
import com.jalvabex.models.response.UserFollowingResponse;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowingUserActivity extends BaseActivity {

    ActivityFollowingUserBinding binding;

    private FollowingAdapter adapter;
    /**
     * This instance is shared with the adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private final List<FollowingUser> userList = new ArrayList<>();
    /**
     * Created once in onCreate, before loadFollowingUsers runs, which relies on it being set.
     */
    private ApiService apiService;
    private FirebaseAuth auth;
    private boolean isSelfProfile;
    private String targetUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityFollowingUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setInsets();
        binding.back.setOnClickListener(v -> finish());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        auth = FirebaseAuth.getInstance();
        apiService = RetrofitClient.getInstance().create(ApiService.class);

        targetUserId = getIntent().getStringExtra("profileToken");
        if (targetUserId == null) {
            // Falls back to your own uid; this assumes a signed-in user, since getCurrentUser() is
            // dereferenced directly.
            targetUserId = auth.getCurrentUser().getUid();
        }

        // True when the viewed profile is your own. For example, a missing extra makes
        // targetUserId the current uid, so the flag is true.
        isSelfProfile = targetUserId.equals(auth.getCurrentUser().getUid());
        adapter = new FollowingAdapter(this, userList, isSelfProfile);

        // The adapter is attached empty; rows appear only after loadFollowingUsers' callback fills
        // userList.
        binding.recyclerView.setAdapter(adapter);

        loadFollowingUsers();
    }

    private void setInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    private void loadFollowingUsers() {
        apiService.getUserFollowing(targetUserId).enqueue(new Callback<UserFollowingResponse>() {
            @Override
            public void onResponse(Call<UserFollowingResponse> call, Response<UserFollowingResponse> response) {
                // The list is replaced only when the HTTP call succeeds, a body exists and the
                // server's success flag is set; otherwise the previous rows stay and a toast is
                // shown.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    userList.clear();
                    userList.addAll(response.body().getUsers());
                    adapter.notifyDataSetChanged();

                    // An empty result hides the RecyclerView and shows tvEmpty, so the user sees a
                    // message instead of a blank screen.
                    if (userList.isEmpty()) {
                        binding.tvEmpty.setVisibility(View.VISIBLE);
                        binding.recyclerView.setVisibility(View.GONE);
                    } else {
                        binding.tvEmpty.setVisibility(View.GONE);
                        binding.recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(FollowingUserActivity.this, "Failed to load users", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserFollowingResponse> call, Throwable t) {
                // Network or parsing failures end up here, and the throwable's message is shown as
                // it is.
                Toast.makeText(FollowingUserActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
