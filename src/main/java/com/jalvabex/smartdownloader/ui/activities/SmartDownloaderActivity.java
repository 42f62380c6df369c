/*
 * Hosts the downloader and history pages in a swipeable pager with matching tabs, plus a back
 * button that finishes the activity and a banner ad. The binding is inflated and set as the
 * content view before the helpers run, because each of them reads its views.
 */
package com.jalvabex.smartdownloader.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvabex.ads.StartIoAdManager;
import com.jalvabex.databinding.ActivitySmartDownloaderBinding;
import com.jalvabex.smartdownloader.adapter.SmartDownloaderPagerAdapter;
import com.google.android.material.tabs.TabLayoutMediator;

public class SmartDownloaderActivity extends AppCompatActivity {

    private ActivitySmartDownloaderBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySmartDownloaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupToolbar();
        setupViewPager();

        StartIoAdManager.getInstance().showBanner(this,binding.bannerContainer);
    }

    private void setupToolbar() {
        binding.back.setOnClickListener(v -> finish());
    }

    private void setupViewPager() {
        SmartDownloaderPagerAdapter adapter = new SmartDownloaderPagerAdapter(this);
        binding.viewPager.setAdapter(adapter);

        // The mediator labels position 0 "Downloader" and every other position "History". attach()
        // links tab taps and page swipes in both directions.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> {
                    if (position == 0) tab.setText("Downloader");
                    else tab.setText("History");
                }
        ).attach();
    }
}
