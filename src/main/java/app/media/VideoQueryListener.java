/*
 * Runs when the video query's task completes, on success and on failure alike.
 */
package app.media;

import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import results.VideoListResult;

/**
 * Shows the videos that the Firestore query gave, or its error.
 */
public final class VideoQueryListener implements OnCompleteListener<List<Map<String, Object>>> {
    private final VideoListFragment fragment;

    public VideoQueryListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task<List<Map<String, Object>>> task) {
        // The progress bar is hidden first, so it goes away whichever way the query ended.
        fragment.binding.progressBar.setVisibility(View.GONE);
        if (task.isSuccessful()) {
            // The result is copied into a new ArrayList before it is wrapped, so later changes to
            // the task's list don't reach the shown result.
            fragment.showVideos(new VideoListResult(new ArrayList<>(task.getResult())), true);
        } else {
            // String.valueOf turns a null message into the text "null".
            fragment.showError(fragment.getActivity(), String.valueOf(task.getException().getMessage()));
        }
    }
}
