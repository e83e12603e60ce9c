/*
 * Inflates the splash layout and keeps its root and its app-name text view.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import virtual.dholak.instrument.R;

/**
 * Binding of layout splash; its root is layoutSplash.
 */
public final class SplashBinding {
    public final RelativeLayout layoutSplash;
    public final TextView tvAppName;

    private SplashBinding(RelativeLayout layoutSplash, TextView tvAppName) {
        this.layoutSplash = layoutSplash;
        this.tvAppName = tvAppName;
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the caller attaches the returned root; a root that is not a
        // RelativeLayout makes the cast throw.
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.splash, null, false);
        // findViewById searches the root's tree; without a view of id tvAppName the field is null.
        return new SplashBinding(root, root.findViewById(R.id.tvAppName));
    }

    public RelativeLayout getRoot() {
        return layoutSplash;
    }
}
