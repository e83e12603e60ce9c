/*
 * Carries one query's videos; the given list is stored as is, not copied, so later changes to it
 * show through.
 */
package results;

import java.util.ArrayList;

/**
 * The videos of one query.
 */
public final class VideoListResult {
    public final ArrayList<Object> videos;

    public VideoListResult(ArrayList<Object> videos) {
        this.videos = videos;
    }
}
