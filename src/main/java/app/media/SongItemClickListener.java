/*
 * Turns a tap on a row of the song list into a call of the sheet's callback.
 */
package app.media;

import android.view.View;
import android.widget.AdapterView;

import model.SongItem;

/**
 * Hands the tapped song to the sheet's callback and starts the spinner.
 */
public final class SongItemClickListener implements AdapterView.OnItemClickListener {
    private final SongListFragment fragment;

    public SongItemClickListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes pendingSongs, which LoadSongsTask fills in step with the shown
        // titles, so row n is song n.
        fragment.callback.onSongSelected((SongItem) fragment.pendingSongs.get(position));
        fragment.startSpinner();
    }
}
