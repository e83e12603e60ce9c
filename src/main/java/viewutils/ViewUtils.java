/*
 * Static view helpers: a lookup by id below a root view, and a pass-through to the window's
 * decor-fits-system-windows flag.
 */
package viewutils;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * View lookups and window settings for the screens.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The view with the id among the root's descendants, or null. */
    public static View findChildViewById(View rootView, int id) {
        // A plain view has no children, so this gives null even when the view's own id matches;
        // the root itself is never tested.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById checks the child and its whole subtree, so the first child in order
            // that holds a match wins.
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static void setFitsSystemWindows(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }
}
