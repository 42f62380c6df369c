// Stand-in for the Start.io SDK (com.startapp.sdk): a banner view showing a local placeholder ad.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.sdk.adsbase.StartAppSDK;

public class Banner extends RelativeLayout {

    public Banner(Activity activity, BannerListener listener) {
        super(activity);
        // Unlike the Start.io SDK, which fetches ads over the network, fill here depends only on
        // the system property stub.startio.nofill.
        boolean filled = !Boolean.getBoolean("stub.startio.nofill");
        TextView label = new TextView(activity);
        label.setText("Ad · Start.io " + (StartAppSDK.getAppId() != null ? StartAppSDK.getAppId() : ""));
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * activity.getResources().getDisplayMetrics().density)));
        setVisibility(filled ? VISIBLE : GONE);
        setOnClickListener(v -> listener.onClick(v));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                listener.onReceiveAd(this);
                listener.onImpression(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }
}
