/*
 * Drives the detect-then-download flow. A pasted link is sent to the detection API, the returned
 * media variants fill the quality list, and the chosen variant is downloaded through
 * SocialDownloader after a rewarded ad. mediaList is shared with VideoQualityAdapter by reference,
 * currentResponse keeps the latest successful reply for the title and source, and selectedMedia is
 * set only by the adapter's click callback. Download stays disabled during a detection until a
 * card is chosen, and the network callbacks check binding for null because they can arrive after
 * the view is destroyed.
 */
package com.jalvabex.smartdownloader.ui.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.ads.StartIoAdManager;
import com.jalvabex.databinding.FragmentSmartDownloaderBinding;
import com.jalvabex.smartdownloader.adapter.VideoQualityAdapter;
import com.jalvabex.smartdownloader.api.ApiClient;
import com.jalvabex.smartdownloader.api.SocialDownloadApi;
import com.jalvabex.smartdownloader.download.SocialDownloader;
import com.jalvabex.smartdownloader.model.SocialDownloadResponse;
import com.jalvabex.smartdownloader.model.UrlRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmartDownloaderFragment extends Fragment {

    private static final String TAG = "SmartDownloaderActivity";
    private FragmentSmartDownloaderBinding binding;
    private VideoQualityAdapter adapter;
    /**
     * Final and shared with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<SocialDownloadResponse.Media> mediaList = new ArrayList<>();
    private SocialDownloadResponse currentResponse;
    /**
     * The download button is enabled only after this is set from the adapter callback, and
     * detectVideo disables the button again.
     */
    private SocialDownloadResponse.Media selectedMedia;

    // RapidAPI keys; one is picked at random per request
    private static final String[] API_KEYS = {
            "YOUR_RAPIDAPI_KEY_1",
            "YOUR_RAPIDAPI_KEY_2",
            "YOUR_RAPIDAPI_KEY_3",
            "YOUR_RAPIDAPI_KEY_4",
            "YOUR_RAPIDAPI_KEY_5",
            "YOUR_RAPIDAPI_KEY_6",
            "YOUR_RAPIDAPI_KEY_7"
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSmartDownloaderBinding.inflate(inflater, container, false);
        setupRecycler();
        setupListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void setupRecycler() {
        binding.qualityRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The callback only records the chosen media and enables download; the card highlight is
        // handled inside the adapter.
        adapter = new VideoQualityAdapter(mediaList, media -> {
            selectedMedia = media;
            binding.downloadButton.setEnabled(true);
            Log.d(TAG, "User selected media: " + media.quality + " | URL: " + media.url);
        });
        binding.qualityRecycler.setAdapter(adapter);
    }

    private void setupListeners() {
        binding.detectButton.setOnClickListener(v -> {
            // requireNonNull throws if the field has no text object. The trimmed text is what gets
            // sent, so a link pasted with surrounding spaces is still accepted.
            String url = Objects.requireNonNull(binding.urlEditText.getText()).toString().trim();
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getActivity(), "Please paste a video URL", Toast.LENGTH_SHORT).show();
                Log.w(TAG, "Detect button clicked with empty URL");
                return;
            }
            detectVideo(url);
        });

        binding.downloadButton.setOnClickListener(v -> {
            if (selectedMedia != null) {
                String videoUrl = selectedMedia.url;
                // A missing title or source falls back to "video" and "Unknown", the same defaults
                // SocialDownloader applies, so a reply without them still yields a file name and a
                // folder.
                String title = (currentResponse != null && currentResponse.title != null)
                        ? currentResponse.title
                        : "video";
                String source = (currentResponse != null && currentResponse.source != null)
                        ? currentResponse.source
                        : "Unknown";

                Log.i(TAG, "Starting download for: " + title + " (" + selectedMedia.quality + ")");

                // Request permission for <Android 10
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(requireActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        return;
                    }
                }
                // The download starts only from the rewarded-ad callback.
                StartIoAdManager.getInstance().showRewarded(requireActivity(), () -> {
                    // The URL, title and source were copied into locals before the ad, so a new
                    // detection during the ad does not change which file is downloaded.
                    SocialDownloader.downloadVideo(getActivity(), videoUrl, title, source);
                });

            } else {
                Toast.makeText(getActivity(), "Please select a video quality first", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Pick one API key at random
    private String getRandomApiKey() {
        // A new Random on each call picks an index from 0 to API_KEYS.length - 1, which is 0 to 6
        // for the seven entries, so consecutive requests can reuse the same key.
        Random random = new Random();
        return API_KEYS[random.nextInt(API_KEYS.length)];
    }

    private void detectVideo(String url) {
        Log.d(TAG, "Preparing API call...");

        // Old results are hidden and both buttons locked before the call. Each callback below
        // re-enables detect, while download stays off until a new card is tapped.
        binding.detectButton.setEnabled(false);
        binding.downloadButton.setEnabled(false);
        binding.qualityRecycler.setVisibility(View.GONE);
        binding.thumbnailView.setVisibility(View.GONE);
        binding.progressIndicator.setVisibility(View.VISIBLE);

        Toast.makeText(getActivity(), "Detecting video...", Toast.LENGTH_SHORT).show();

        // A service proxy is created from ApiClient's Retrofit instance on every detection.
        SocialDownloadApi api = ApiClient.getClient().create(SocialDownloadApi.class);
        UrlRequest request = new UrlRequest(url);

        // Use a random API key
        String selectedApiKey = getRandomApiKey();
        Log.d(TAG, "Using a randomly selected API key");
        Log.d(TAG, "Sending request to API with body: {\"url\": \"" + url + "\"}");

        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers these
        // callbacks on the main thread, so they can update views directly.
        api.detectVideo(selectedApiKey, request).enqueue(new Callback<SocialDownloadResponse>() {
            @Override
            public void onResponse(Call<SocialDownloadResponse> call, Response<SocialDownloadResponse> response) {
                // View may have been destroyed while the request was running
                if (binding == null) return;
                binding.progressIndicator.setVisibility(View.GONE);
                binding.detectButton.setEnabled(true);
                // body() is null for non-2xx replies, so in that case this logs "null".
                Log.d(TAG, "Response received from API " + new Gson().toJson(response.body()));

                if (response.isSuccessful() && response.body() != null) {
                    currentResponse = response.body();
                    Log.i(TAG, "API response received successfully");

                    // A successful HTTP reply can still carry error=true. It has already replaced
                    // currentResponse, but the list and thumbnail stay hidden.
                    if (currentResponse.error) {
                        Log.e(TAG, "API responded with error flag");
                        Toast.makeText(getActivity(), "Unsupported or invalid URL", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Load thumbnail
                    if (currentResponse.thumbnail != null && !currentResponse.thumbnail.isEmpty()) {
                        binding.thumbnailView.setVisibility(View.VISIBLE);
                        Glide.with(requireActivity())
                                .load(currentResponse.thumbnail)
                                .placeholder(R.drawable.bg_shimmer_placeholder)
                                .into(binding.thumbnailView);
                        Log.d(TAG, "Thumbnail loaded: " + currentResponse.thumbnail);
                    }

                    // Add media options
                    mediaList.clear();
                    // The adapter holds this same list and cannot see these changes on its own,
                    // which is why notifyDataSetChanged follows the refill.
                    if (currentResponse.medias != null && !currentResponse.medias.isEmpty()) {
                        mediaList.addAll(currentResponse.medias);
                        adapter.notifyDataSetChanged();
                        binding.qualityRecycler.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "Select a quality to download", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Displayed " + mediaList.size() + " media options");
                    } else {
                        Log.w(TAG, "No media found for given URL");
                        Toast.makeText(getActivity(), "No media found for this link", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    binding.progressIndicator.setVisibility(View.GONE);
                    // Non-2xx replies end here, with currentResponse still holding the previous
                    // successful reply.
                    Log.e(TAG, "API failed with code: " + response.code());
                    Toast.makeText(getActivity(), "Failed to detect video", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SocialDownloadResponse> call, Throwable t) {
                // Reached when no HTTP reply could be used, such as on a network error or a
                // failure while converting the body.
                if (binding == null) return;
                binding.progressIndicator.setVisibility(View.GONE);
                binding.detectButton.setEnabled(true);
                Log.e(TAG, "API call failed: " + t.getMessage(), t);
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
