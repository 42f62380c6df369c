/*
 * Fetches the list of payment methods from the backend with Retrofit and shows it in a
 * RecyclerView, reloading on swipe-to-refresh. Tapping a method opens WithdrawActivity with that
 * method as the "payment_method" extra and closes this screen. Only the newest request is kept in
 * fetchCall. Each load cancels the previous one, onDestroy cancels the last, and a cancelled
 * call's failure callback leaves the indicators alone.
 */
package com.jalvabex.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvabex.adapters.PaymentMethodsAdapter;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.databinding.ActivityPaymentMethodsBinding;
import com.jalvabex.models.response.FetchPaymentMethods;
import com.jalvabex.models.response.PaymentMethods;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentMethodsActivity extends AppCompatActivity {
    private ActivityPaymentMethodsBinding binding;
    private PaymentMethodsAdapter adapter;
    private ApiService apiService;
    /**
     * Holds the request currently in flight, replaced on every load.
     */
    private Call<FetchPaymentMethods> fetchCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPaymentMethodsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        apiService = RetrofitClient.getInstance().create(ApiService.class);

        setupToolbar();
        setupRecyclerView();
        setupSwipeRefresh();

        loadPaymentMethods();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void setupRecyclerView() {
        binding.rvPaymentMethods.setLayoutManager(new LinearLayoutManager(this));
        // Calling finish() after starting WithdrawActivity removes this screen from the back
        // stack, so pressing back there does not return here.
        adapter = new PaymentMethodsAdapter(method -> {
            Intent i = new Intent(PaymentMethodsActivity.this, WithdrawActivity.class);
            i.putExtra("payment_method", method);
            startActivity(i);
            finish();
        });
        binding.rvPaymentMethods.setAdapter(adapter);
    }

    private void setupSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener(this::loadPaymentMethods);
    }

    private void loadPaymentMethods() {
        // During a swipe the refresh spinner is already showing, so the full progress bar appears
        // only for loads not started by a swipe, avoiding two indicators at once.
        if (!binding.swipeRefresh.isRefreshing()) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
        binding.emptyState.setVisibility(View.GONE);

        // Cancelling the older request makes Retrofit call its onFailure with isCanceled true,
        // which returns early below.
        if (fetchCall != null && !fetchCall.isCanceled()) {
            fetchCall.cancel();
        }

        fetchCall = apiService.fetchPaymentMethods();
        fetchCall.enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<FetchPaymentMethods> call, @NonNull Response<FetchPaymentMethods> response) {
                binding.progressBar.setVisibility(View.GONE);
                binding.swipeRefresh.setRefreshing(false);

                // Success needs a 2xx status, a non-null body and the body's own isSuccess flag;
                // any other case goes to showLoadError.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    List<PaymentMethods> methods = response.body().getData();
                    Log.d("PaymentMethods", "onResponse: " + new Gson().toJson(methods));
                    if (methods == null || methods.isEmpty()) {
                        binding.emptyState.setVisibility(View.VISIBLE);
                        // An empty list is still submitted so that rows from an earlier load are
                        // cleared.
                        adapter.submitList(Collections.emptyList());
                    } else {
                        binding.emptyState.setVisibility(View.GONE);
                        adapter.submitList(methods);
                    }
                } else {
                    showLoadError("Failed to load payment methods");
                }
            }

            @Override
            public void onFailure(@NonNull Call<FetchPaymentMethods> call, @NonNull Throwable t) {
                if (call.isCanceled()) return; // a newer request owns the progress and spinner
                binding.progressBar.setVisibility(View.GONE);
                binding.swipeRefresh.setRefreshing(false);
                showLoadError("Error: " + (t.getMessage() == null ? "unknown" : t.getMessage()));
            }
        });
    }

    private void showLoadError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // The empty view appears only when no rows are shown, so a failed refresh keeps the
        // previous list on screen with just the toast.
        if (adapter.getItemCount() == 0) {
            binding.emptyState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy routes the pending callback into the early return in onFailure
        // instead of updating a finished activity's views.
        if (fetchCall != null && !fetchCall.isCanceled()) fetchCall.cancel();
    }
}
