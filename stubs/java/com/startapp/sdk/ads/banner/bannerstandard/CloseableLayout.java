// Stand-in for the Start.io SDK (com.startapp.sdk): an ad container that can be closed.
package com.startapp.sdk.ads.banner.bannerstandard;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CloseableLayout extends FrameLayout {

    public CloseableLayout(Context context) {
        super(context);
    }

    /** Hides the layout and takes it out of its parent. */
    private void close() {
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    /** The accessor CloseableLayoutCloser calls. */
    static void access$36400(CloseableLayout layout) {
        layout.close();
    }
}
