package com.startapp.sdk.ads.banner.bannerstandard;

/**
 * Runnable that triggers the close action of the given {@link CloseableLayout}.
 */
public final class CloseableLayoutCloser implements Runnable {

    /**
     * Strong reference keeps the layout reachable while this runnable is queued or stored.
     */
    public final CloseableLayout _layout;

    public CloseableLayoutCloser(CloseableLayout layout) {
        this._layout = layout;
    }

    @Override
    public final void run() {
        CloseableLayout.access$36400(_layout);
    }
}
