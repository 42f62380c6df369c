// Stand-in for Glide (RequestManager): starts a request for a model, or clears the one a view waits for.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return load((Object) url);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return load((Object) uri);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(context, model);
    }

    /** Drops the view's pending request, so its result is never set on the view. */
    public void clear(View view) {
        RequestBuilder.clear(view);
    }
}
