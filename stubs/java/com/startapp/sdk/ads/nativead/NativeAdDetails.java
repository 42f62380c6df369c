// Stand-in for the Start.io SDK (com.startapp.sdk): one native ad made from local data.
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

public class NativeAdDetails {
    private final String title;
    private final String description;
    private final Bitmap imageBitmap;

    NativeAdDetails(String title, String description, Bitmap imageBitmap) {
        this.title = title;
        this.description = description;
        this.imageBitmap = imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** Null unless the preferences asked for the bitmap. */
    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /** Clicks on the view count as clicks on this ad (logged). */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> Log.d("StartAppNativeAd", "Native ad clicked: " + title));
    }
}
