/*
 * Shows videos from Firestore in a three-column grid. The constructor gets the default Firestore
 * instance from a shared registry, creating and caching it under "(default)" the first time.
 * onCreateView binds the views, sets up the grid and starts a Firestore task whose completion goes
 * to VideoQueryListener. showVideos and setupAdapter then fill the grid from a VideoListResult and
 * track the page number.
 */
package app.media;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

import adapters.VideoAdapter;
import adapters.VideoClickListener;
import base.BaseFragment;
import layouts.VideoListBinding;
import platform.AppComponents;
import results.VideoListResult;
import support.Checks;
import support.FirestoreRegistry;
import viewutils.ViewUtils;

public final class VideoListFragment extends BaseFragment implements VideoClickListener {

    public static final int FIRST_PAGE = 0;
    public VideoAdapter videoAdapter;
    public VideoListBinding binding;
    /**
     * Starts at 1 and only goes up in showVideos when incrementPage is true.
     */
    public int pageNumber = 1;
    /**
     * Replaced by a fresh list on each non-empty result, so it holds only the latest result's
     * items and does not collect them across pages.
     */
    public ArrayList videos = new ArrayList();

    public final FirebaseFirestore firestore;

    public VideoListFragment() {
        FirestoreRegistry registry = (FirestoreRegistry) AppComponents.getDefault().getComponent(FirestoreRegistry.class);
        Checks.checkNotNull(registry, "Firestore component is not present.");
        FirebaseFirestore instance;
        // Locking the registry makes the lookup and the insert one step, so two constructors
        // running at once cannot both create an instance under "(default)".
        synchronized (registry) {
            instance = (FirebaseFirestore) registry.instances.get("(default)");
            if (instance == null) {
                instance = FirebaseFirestore.b(registry.context, registry.app, registry.authProvider, registry.appCheckProvider, registry.metadataProvider);
                registry.instances.put("(default)", instance);
            }
        }
        firestore = instance;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = inflater.inflate(virtual.dholak.instrument.R.layout.activity_list_video, viewGroup, false);
        // id always holds the lookup in progress, so the exception below names the first view that
        // is missing.
        int id = virtual.dholak.instrument.R.id.ivClose;
        ImageView imageView = (ImageView) ViewUtils.findChildViewById(inflate, virtual.dholak.instrument.R.id.ivClose);
        if (imageView != null) {
            // The inflated root must be a NestedScrollView, and it fills two slots of the binding.
            NestedScrollView nestedScrollView = (NestedScrollView) inflate;
            id = virtual.dholak.instrument.R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewUtils.findChildViewById(inflate, virtual.dholak.instrument.R.id.progressBar);
            if (progressBar != null) {
                id = virtual.dholak.instrument.R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildViewById(inflate, virtual.dholak.instrument.R.id.recyclerView);
                if (recyclerView != null) {
                    id = virtual.dholak.instrument.R.id.rlClose;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewUtils.findChildViewById(inflate, virtual.dholak.instrument.R.id.rlClose);
                    if (relativeLayout != null) {
                        id = virtual.dholak.instrument.R.id.tvEmpty;
                        TextView textView = (TextView) ViewUtils.findChildViewById(inflate, virtual.dholak.instrument.R.id.tvEmpty);
                        if (textView != null) {
                            this.binding = new VideoListBinding(nestedScrollView, imageView, nestedScrollView, progressBar, recyclerView, relativeLayout, textView);
                            // The activity lookup result is not used.
                            getActivity();
                            // Lays the items out in 3 columns.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                            this.binding.recyclerView.setLayoutManager(gridLayoutManager);
                            this.binding.recyclerView.setHasFixedSize(true);
                            try {
                                if (this.firestore != null) {
                                    // A null task is skipped, and any exception is shown to the
                                    // user through showError rather than thrown.
                                    Task task = this.firestore.a().a();
                                    if (task != null) {
                                        // Results arrive later through VideoQueryListener, after
                                        // this view has been returned.
                                        task.addOnCompleteListener(new VideoQueryListener(this));
                                    }
                                }
                            } catch (Exception e) {
                                showError(getActivity(), String.valueOf(e.getMessage()));
                            }
                            this.binding.closeIcon.setVisibility(View.GONE);
                            return this.binding.root;
                        }
                    }
                }
            }
        }
        // id holds the ID of the first lookup that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    /**
     * An empty result shows "No Data" and leaves the grid, the videos list and the page number
     * unchanged. For example, on page 1 a result of 12 items with incrementPage true leaves videos
     * with 12 entries and pageNumber at 2.
     */
    public final void showVideos(VideoListResult result, boolean incrementPage) {
        try {
            if (result.videos.isEmpty()) {
                showMessage(getActivity(), "No Data");
            } else {
                this.videos = new ArrayList();
                // The adapter is built before videos is filled, and it reads from result.videos,
                // not from this list.
                setupAdapter(result);
                int size = result.videos.size();
                for (int i = 0; i < size; i++) {
                    this.videos.add(result.videos.get(i));
                }
                if (incrementPage) {
                    this.pageNumber++;
                }
                this.binding.recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            logMessage(String.valueOf(e.getMessage()));
        }
    }

    /**
     * The grid becomes visible before the isAdded check, so a detached fragment shows the grid but
     * gets no new adapter.
     */
    public final void setupAdapter(VideoListResult result) {
        try {
            this.binding.recyclerView.setVisibility(View.VISIBLE);
            if (!isAdded()) {
                return;
            }
            getActivity();
            VideoAdapter adapter = new VideoAdapter(result.videos, this);
            this.videoAdapter = adapter;
            getActivity();
            // The adapter holds the result's own list object, not a copy and not this.videos.
            adapter.items = result.videos;
            adapter.notifyChanged();
            this.binding.recyclerView.setAdapter(this.videoAdapter);
            if (this.videoAdapter != null) {
                this.videoAdapter.notifyChanged();
            }
        } catch (Exception e) {
            logMessage(String.valueOf(e.getMessage()));
        }
    }
}
