// Stand-in for androidx.core (view.OnApplyWindowInsetsListener): receives a view's window insets.
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
