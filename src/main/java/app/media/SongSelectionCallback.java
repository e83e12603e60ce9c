/*
 * Implemented by the sheet's host, and reached through the fragment's callback field.
 */
package app.media;

import model.SongItem;

/**
 * Told by the song sheet which song was picked, and when the playing one is to stop.
 */
public interface SongSelectionCallback {
    void onSongSelected(SongItem song);

    void onStopSong();
}
