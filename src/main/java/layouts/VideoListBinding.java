/*
 * Gathers the video list screen's views into final fields, filled once by the constructor.
 * VideoQueryListener hides progressBar when the query completes, whether or not it succeeded. Both
 * root and scrollView are NestedScrollViews, passed in separately.
 */
package layouts;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of layout activity_list_video.
 */
public final class VideoListBinding {
    public final NestedScrollView root;
    public final ImageView closeIcon;
    public final NestedScrollView scrollView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final RelativeLayout rlClose;
    public final TextView tvEmpty;

    public VideoListBinding(NestedScrollView root, ImageView closeIcon, NestedScrollView scrollView, ProgressBar progressBar,
                            RecyclerView recyclerView, RelativeLayout rlClose, TextView tvEmpty) {
        this.root = root;
        this.closeIcon = closeIcon;
        this.scrollView = scrollView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.rlClose = rlClose;
        this.tvEmpty = tvEmpty;
    }
}
