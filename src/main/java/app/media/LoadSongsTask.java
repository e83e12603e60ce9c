/*
 * Runs as a coroutine body. It walks the cursor on whatever dispatcher the coroutine was launched
 * with and turns each row into a SongItem, then switches to the main dispatcher to fill the
 * sheet's list. The songs list, the fragment's pendingSongs and its songList grow in step, one
 * entry per row. A position in the shown list is therefore also an index into pendingSongs, which
 * SongItemClickListener relies on.
 */
package app.media;

import android.database.Cursor;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import model.SongItem;

/**
 * Reads every song of the cursor into the list, and into the sheet's songs and titles (the rows
 * of its list), closes the cursor, then fills the sheet's list on the main thread.
 */
public final class LoadSongsTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final SongListFragment fragment;
    private final ArrayList<SongItem> songs;
    private final Cursor cursor;
    /**
     * Column indexes into the cursor, looked up by whoever builds the task.
     */
    private final int titleIndex;
    private final int pathIndex;

    public LoadSongsTask(SongListFragment fragment, ArrayList<SongItem> songs, Cursor cursor, int titleIndex, int pathIndex,
                         Continuation<?> completion) {
        this.fragment = fragment;
        this.songs = songs;
        this.cursor = cursor;
        this.titleIndex = titleIndex;
        this.pathIndex = pathIndex;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        try {
            // moveToNext starts from the cursor's current position, so rows already passed are not
            // read; an empty cursor adds nothing, but the list is still populated.
            while (cursor.moveToNext()) {
                String title = cursor.getString(titleIndex);
                SongItem song = new SongItem(title, cursor.getString(pathIndex));
                songs.add(song);
                fragment.pendingSongs.add(song);
                fragment.songList.add(title);
            }
        } finally {
            // Closed in finally so the cursor is released even when a read throws.
            cursor.close();
        }
        // withContext suspends until populateList has run on the main thread, so every row is in
        // place before the list is drawn; its result goes back to the coroutine machinery.
        return BuildersKt.withContext(Dispatchers.getMain(), (mainScope, mainContinuation) -> {
            SongListFragment.populateList(fragment);
            return Unit.INSTANCE;
        }, continuation);
    }
}
