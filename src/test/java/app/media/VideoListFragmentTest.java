/*
 * Robolectric tests for VideoListFragment. show writes a JSON array to a temporary file, points
 * the system property "firestore.file" at it, builds a HomeActivity, initialises the default
 * FirebaseApp and opens the sheet, then waits until the progress bar is gone. That marks a
 * finished load whether or not any videos came back. One test expects four titles in a
 * three-column grid; the other expects a "No Data" toast and no adapter for an empty array.
 * tearDown clears the Firebase instances and the property, so each test starts uninitialised and
 * reads only its own file.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import virtual.dholak.instrument.Await;
import virtual.dholak.instrument.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
        System.clearProperty("firestore.file");
    }

    /** Shows the sheet over the given collection, as the app does once the splash set Firebase up. */
    private static VideoListFragment show(String collection) throws Exception {
        File file = File.createTempFile("videos", ".json");
        // The temporary file is deleted when the JVM exits, not when the test ends.
        file.deleteOnExit();
        Files.writeString(file.toPath(), collection);
        // The property must be set before the sheet opens, because the sheet reads the collection
        // as it loads.
        System.setProperty("firestore.file", file.getPath());
        FragmentActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The sheet needs the default FirebaseApp, which the app would already have set up at its
        // splash.
        FirebaseApp.initializeApp(host);
        VideoListFragment sheet = new VideoListFragment();
        sheet.show(host.getSupportFragmentManager(), "videos");
        // binding stays null until the sheet's view is created, so the null check has to come
        // before the progress bar is read.
        Await.until(() -> sheet.binding != null && sheet.binding.progressBar.getVisibility() == View.GONE);
        return sheet;
    }

    @Test
    public void showsTheVideosInAGridOfThree() throws Exception {
        VideoListFragment sheet = show("[{\"title\":\"Dadra\"},{\"title\":\"Keherwa\"},{\"title\":\"Rupak\"},{\"title\":\"Teentaal\"}]");
        // Waits until all four items are laid out as children, since the load finishes before the
        // list is drawn.
        Await.until(() -> sheet.binding.recyclerView.getChildCount() == 4);
        // With three spans, the four videos fill one row of three and a second row of one.
        assertEquals(3, ((GridLayoutManager) sheet.binding.recyclerView.getLayoutManager()).getSpanCount());
        String[] titles = {"Dadra", "Keherwa", "Rupak", "Teentaal"};
        for (int i = 0; i < 4; i++) {
            // Each child is itself a TextView showing a title, in the order of the JSON array.
            assertEquals(titles[i], ((TextView) sheet.binding.recyclerView.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void anEmptyCollectionShowsNoData() throws Exception {
        VideoListFragment sheet = show("[]");
        // No wait is needed here, because show already waited for the load to finish, and the
        // toast comes with it.
        assertEquals("No Data", ShadowToast.getTextOfLatestToast());
        // An empty collection leaves the list with no adapter at all, not an empty one.
        assertNull(sheet.binding.recyclerView.getAdapter());
    }
}
