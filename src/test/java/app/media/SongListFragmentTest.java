/*
 * Robolectric tests for SongListFragment shown over a HomeActivity. Each test registers a content
 * provider under the authority "media" whose cursor is either three songs or null, opens the sheet
 * through show, and polls the list with Await because the songs load off the main thread. The
 * tests check the listed titles, the callback calls made by a tap and by the stop button, the
 * error toast on a missing cursor, and that a sticky song list is handled only while the sheet is
 * started. The last test checks HandlerSearchState on its own. tearDown destroys the host and
 * empties the dispatcher's sticky events, because both would otherwise carry over into the next
 * test.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.internal.ads.HandlerSearchState;

import events.EventDispatcher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.SongItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import setup.AppSetup;

import virtual.dholak.instrument.Await;
import virtual.dholak.instrument.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class SongListFragmentTest {
    /**
     * Each callback call is recorded as "title path" or "stop", so the assertions check both what
     * was passed and in what order.
     */
    private final List<String> calls = new ArrayList<>();
    private final SongSelectionCallback callback = new SongSelectionCallback() {
        @Override
        public void onSongSelected(SongItem song) {
            // Example: tapping the second row records "Keherwa /music/keherwa.mp3".
            calls.add(song.title + " " + song.path);
        }

        @Override
        public void onStopSong() {
            calls.add("stop");
        }
    };

    /** The device's audio: three songs. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded and can take queries.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are "title" and "_data", and the rows fix the list order Dadra, Keherwa,
            // Rupak; projection, selection and sort order are ignored, so every query gets the
            // same three rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{"title", "_data"});
            cursor.addRow(new Object[]{"Dadra", "/music/dadra.mp3"});
            cursor.addRow(new Object[]{"Keherwa", "/music/keherwa.mp3"});
            cursor.addRow(new Object[]{"Rupak", "/music/rupak.mp3"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update do nothing, because these tests only ever query.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A media provider that gives no cursor. */
    public static final class NoMedia extends Media {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null cursor sends the sheet down its error path, which noCursorShowsAnError
            // checks.
            return null;
        }
    }

    /**
     * Kept so tearDown can take the activity through its lifecycle; it stays null in a test that
     * never builds one.
     */
    private ActivityController<HomeActivity> host;

    /** Stops the sheets (they unregister) and drops the sticky events, which outlive a test. */
    @After
    public void tearDown() throws Exception {
        if (host != null) {
            // Going through pause, stop and destroy in lifecycle order stops the sheet so that it
            // unregisters; otherwise it could still receive events posted in the next test.
            host.pause().stop().destroy();
        }
        // stickyEvents is private, so it is read by reflection from the default dispatcher; that
        // dispatcher is shared by every test in the JVM, so a list posted here would otherwise
        // reach the sheet of a later test.
        Field sticky = EventDispatcher.class.getDeclaredField("stickyEvents");
        sticky.setAccessible(true);
        ((Map<?, ?>) sticky.get(EventDispatcher.getDefault())).clear();
    }

    private SongListFragment show() {
        // setup() takes the activity to resumed, which lets its fragment manager show a dialog
        // fragment.
        host = Robolectric.buildActivity(HomeActivity.class).setup();
        SongListFragment sheet = new SongListFragment(true, callback);
        sheet.show(host.get().getSupportFragmentManager(), "songs");
        // Idling runs the pending show transaction so binding exists on return; the song query may
        // still be running, so callers wait on the list next.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    private static List<String> titles(SongListFragment sheet) {
        List<String> titles = new ArrayList<>();
        ListView list = sheet.binding.listView;
        // The null-adapter guard makes titles return an empty list before the adapter is set, so
        // Await can poll it from the start.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add((String) list.getAdapter().getItem(i));
        }
        return titles;
    }

    @Test
    public void listsTheSongsAndHandsTheTappedOneToTheCallback() throws Exception {
        // Registers Media under the authority "media"; the sheet's song query is answered from it.
        Robolectric.buildContentProvider(Media.class).create("media");
        SongListFragment sheet = show();
        Await.until(() -> titles(sheet).size() == 3);
        assertEquals(List.of("Dadra", "Keherwa", "Rupak"), titles(sheet));
        assertEquals(View.VISIBLE, sheet.binding.stopButton.getVisibility());
        // With songs listed, the stop button is visible and has an animation attached.
        assertNotNull(sheet.binding.stopButton.getAnimation());

        // Position 1 is the second row, so the callback gets Keherwa with its path.
        shadowOf(sheet.binding.listView).performItemClick(1);
        assertEquals(List.of("Keherwa /music/keherwa.mp3"), calls);
        sheet.binding.stopButton.performClick();
        assertEquals("stop", calls.get(1));
        // The stop press is the second recorded call, and it also hides the button.
        assertEquals(View.GONE, sheet.binding.stopButton.getVisibility());
        sheet.binding.closeButton.performClick();
        // The dismissal is posted rather than done at once, so the test waits for the sheet to be
        // removed.
        Await.until(() -> !sheet.isAdded());
    }

    @Test
    public void noCursorShowsAnError() throws Exception {
        // NoMedia's query returns null, so the sheet has no cursor to read.
        Robolectric.buildContentProvider(NoMedia.class).create("media");
        show();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        // The toast appears after the failed load, which is why the test waits for it rather than
        // checking straight after show.
        assertEquals("Something Went Wrong.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stickySongListsReachTheSheetOnlyWhileStarted() throws Exception {
        Robolectric.buildContentProvider(Media.class).create("media");
        ArrayList<SongItem> posted = new ArrayList<>();
        // The empty list is posted as sticky before the sheet exists, so the sheet receives it
        // when it registers; the sheet fills it, and after loading it holds all three songs.
        EventDispatcher.getDefault().postSticky(posted);
        host = Robolectric.buildActivity(HomeActivity.class).setup();
        // Stores the settings before the sheet opens, as SplashScreen does when the app starts.
        AppSetup.INSTANCE.init(host.get(), 3, "1.3", "Virtual Dholak", "data_json", "#FF4081", true);
        SongListFragment sheet = new SongListFragment(true, callback);
        sheet.show(host.get().getSupportFragmentManager(), "songs");
        shadowOf(Looper.getMainLooper()).idle();
        Await.until(() -> titles(sheet).size() == 3);
        assertEquals(3, posted.size());
        // Position 2 is Rupak, the third row.
        shadowOf(sheet.binding.listView).performItemClick(2);
        assertEquals(List.of("Rupak /music/rupak.mp3"), calls);

        sheet.dismiss();
        Await.until(() -> !sheet.isAdded());
        ArrayList<SongItem> late = new ArrayList<>();
        // Posted after the sheet was dismissed and stopped, so no handler should fill this list.
        EventDispatcher.getDefault().postSticky(late);
        // An event that never arrives cannot be awaited, so a fixed pause gives any late delivery
        // on another thread time to show up.
        Thread.sleep(300);
        assertTrue(late.isEmpty());
    }

    @Test
    public void aSubclassHandlerHidesTheOneItOverrides() throws Exception {
        class Base {
            public void onSongs(ArrayList<?> songs) {
            }
        }
        class Sub extends Base {
            @Override
            public void onSongs(ArrayList<?> songs) {
            }

            public void onMoreSongs(ArrayList<?> songs) {
            }
        }
        // canAdd takes a handler method and its event type; it accepts a method unless a method
        // with the same signature was already accepted.
        HandlerSearchState search = new HandlerSearchState();
        // The subclass's method comes first, as it would in a walk from a class up to its
        // superclasses.
        assertTrue(search.canAdd(Sub.class.getMethod("onSongs", ArrayList.class), ArrayList.class));
        // A different method name is a different signature, so it is accepted as well.
        assertTrue(search.canAdd(Sub.class.getMethod("onMoreSongs", ArrayList.class), ArrayList.class));
        // Base.onSongs has the same name and parameters as the Sub method already accepted, so it
        // is refused; a handler overridden in a subclass is therefore never registered twice.
        assertFalse(search.canAdd(Base.class.getDeclaredMethod("onSongs", ArrayList.class), ArrayList.class));
    }
}
