/*
 * Feeds a ViewPager2 with two fragments, building a fresh one whenever the pager asks for a page.
 */
package com.jalvabex.smartdownloader.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jalvabex.smartdownloader.ui.fragments.DownloadHistoryFragment;
import com.jalvabex.smartdownloader.ui.fragments.SmartDownloaderFragment;

/**
 * Two pages: the downloader, then the download history.
 */
public class SmartDownloaderPagerAdapter extends FragmentStateAdapter {

    public SmartDownloaderPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Only 0 and 1 arrive, since getItemCount is 2; any position other than 0 gives the
        // history page.
        return position == 0 ? new SmartDownloaderFragment() : new DownloadHistoryFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
