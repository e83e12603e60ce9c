/*
 * Robolectric tests for RecordWidgetV. In HomeActivity, the widget is the first child of the
 * content view, and its RecordWidgetFragment sits in R.id.fragmentContainer with its view two
 * parents below the widget. toggleFragment gives that same fragment instance a new view, placed
 * under the widget again, and setToast shows its text with a period added. The second test builds
 * the widget with the two-argument constructor inside a plain FragmentActivity and checks the
 * fragment view is shown.
 */
package virtual.dholak.instrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import fragments.RecordWidgetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sound.recorder.widget.RecordWidgetV;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void recordWidgetShowsItsFragmentAndRebuildsItOnToggle() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // setContentView put the widget as the first child of the content frame.
        RecordWidgetV widget = (RecordWidgetV) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(fragment instanceof RecordWidgetFragment);
        View first = fragment.getView();
        // The view's parent is the container, and the container's parent is the widget.
        assertSame(widget, first.getParent().getParent());
        assertTrue(first.isShown());

        widget.toggleFragment();
        // Idling runs the transaction that toggleFragment queued.
        shadowOf(Looper.getMainLooper()).idle();
        View second = fragment.getView();
        // The fragment object is the same, but its view is rebuilt, so the old and new views
        // differ.
        assertNotSame(first, second);
        assertSame(widget, second.getParent().getParent());
        assertTrue(second.isShown());

        widget.setToast("Saved");
        // "Saved" comes out as "Saved.".
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordWidgetFromALayoutShowsItsFragment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A null attribute set stands where inflation would pass the layout's attributes.
        RecordWidgetV widget = new RecordWidgetV(host, null);
        host.setContentView(widget);
        widget.toggleFragment();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView().isShown());
    }
}
