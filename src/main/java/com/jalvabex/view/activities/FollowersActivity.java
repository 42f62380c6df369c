/*
 * Shows the followers of one profile, which is the signed-in user unless the intent's
 * "profileToken" extra names another. onCreate resolves both ids, builds the adapter over the
 * shared followers list, then starts one Retrofit fetch that refills that list in place. Row
 * actions come back through the adapter listener into onFollowBack and onRemove. Each calls
 * ApiUtils and, on success, patches the same list and notifies the adapter, so the list and the
 * adapter never go out of step.
 */
package com.jalvabex.view.activities;

import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvabex.R;
import com.jalvabex.adapters.FollowersAdapter;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.databinding.ActivityFollowersBinding;
import com.jalvabex.helper.ApiUtils;
import com.jalvabex.models.FollowerUser;
import com.jalvabex.models.response.ApiResponse;
import com.jalvabex.models.response.UserFollowersResponse;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's listener so rows can hand follow-back and remove taps back to this
 * screen, which owns the network calls.
 */
public class FollowersActivity extends BaseActivity implements FollowersAdapter.OnFollowerActionListener {

    private ActivityFollowersBinding binding;
    private FollowersAdapter adapter;
    /**
     * The adapter is given this exact list instance, so every change here must be followed by a
     * notify call on the adapter.
     */
    private final List<FollowerUser> followers = new ArrayList<>();
    /**
     * token is the signed-in user's Firebase uid; profileToken is the profile being viewed, and it
     * falls back to token.
     */
    private String token, profileToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityFollowersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setInsets();
        binding.back.setOnClickListener(v -> finish());

        token = FirebaseAuth.getInstance().getUid();
        profileToken = getIntent().getStringExtra("profileToken");
        // With no extra the screen shows your own followers, which also makes isSelf true in
        // setupRecyclerView.
        if (profileToken == null) profileToken = token;

        // The adapter must exist before the fetch, because the response callback calls
        // notifyDataSetChanged on it.
        setupRecyclerView();
        fetchFollowers();
    }

    private void setupRecyclerView() {
        // The adapter receives this flag to tell your own list from someone else's; for example, a
        // null extra gives profileToken equal to token, so isSelf is true.
        boolean isSelf = token.equals(profileToken);
        adapter = new FollowersAdapter(this, followers, this, isSelf);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }

    private void fetchFollowers() {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        Call<UserFollowersResponse> call = api.getUserFollowers(profileToken);

        call.enqueue(new Callback<UserFollowersResponse>() {
            @Override
            public void onResponse(Call<UserFollowersResponse> call, Response<UserFollowersResponse> response) {
                // The data is used only when HTTP succeeds, a body exists and the server's own
                // success flag is set; any other case keeps the old list and shows a toast.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    // The list is cleared and then refilled rather than replaced, so the adapter
                    // keeps pointing at the same instance.
                    followers.clear();
                    followers.addAll(response.body().getFollowers());
                    adapter.notifyDataSetChanged();

                    // Show/Hide EmptyView if list is empty
                    toggleEmptyView();
                } else {
                    showToast("Failed to load followers");
                }
            }

            @Override
            public void onFailure(Call<UserFollowersResponse> call, Throwable t) {
                showToast("Error: " + t.getMessage());
            }
        });
    }

    private void toggleEmptyView() {
        if (followers.isEmpty()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.tvEmpty.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.tvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFollowBack(FollowerUser user, int position) {
        // The tapped position is not used; the row is found again with indexOf once the call
        // returns.
        ApiUtils.followOrUnfollowUser(token, user.getToken(), new ApiUtils.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    // Only the local copy is marked as followed, and one row is redrawn instead of
                    // fetching the whole list again.
                    user.setFollowing(true); // Local update
                    adapter.notifyItemChanged(followers.indexOf(user));
                    showToast("You followed back " + user.getName());
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    @Override
    public void onRemove(FollowerUser user, int position) {
        ApiUtils.removeFollower(token, user.getToken(), new ApiUtils.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    int index = followers.indexOf(user); // the row's place now, not at the tap
                    followers.remove(index);
                    adapter.notifyItemRemoved(index);
                    // Rebinds the rows that moved up after the removal, so they are redrawn with
                    // their new positions.
                    adapter.notifyItemRangeChanged(index, followers.size());
                    // Removing the last follower switches the screen to the empty message.
                    toggleEmptyView();
                    showToast(user.getName() + " removed");
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    private void setInsets() {
        // EdgeToEdge lets content draw behind the system bars. Padding the root by the bar sizes
        // keeps the back button and the list clear of them. The insets are returned unconsumed, so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }
}
