/*
 * Robolectric tests that drive NotesBottomSheetFragment through its dialogs. open shows the sheet
 * and idles, and save fills the latest AlertDialog and presses its positive button. choose taps a
 * row with real touch events and then picks from the options dialog that opens, and rows counts
 * the notes table directly, so persistence is checked apart from the list. The main test adds,
 * edits, copies and deletes notes, then reopens the sheet; the other checks that a note with empty
 * text is refused.
 */
package notes.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.NotesDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import virtual.dholak.instrument.HomeActivity;
import virtual.dholak.instrument.R;

@RunWith(RobolectricTestRunner.class)
public class NotesBottomSheetFragmentTest {
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh HomeActivity; both tests
     * expect the notes to start empty.
     */
    private final FragmentActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();

    private NotesBottomSheetFragment open() {
        NotesBottomSheetFragment sheet = new NotesBottomSheetFragment();
        sheet.show(host.getSupportFragmentManager(), "notes");
        idle();
        return sheet;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the note dialog that is up and presses its save button; gives the dialog. */
    private static AlertDialog save(String title, String note) {
        // The latest dialog is whichever the fab or the Edit option just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.title)).setText(title);
        ((EditText) dialog.findViewById(R.id.note)).setText(note);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the list refresh before callers read rows.
        idle();
        return dialog;
    }

    private static String row(NotesBottomSheetFragment sheet, int position) {
        // getChildAt indexes the laid-out children, so the position is a visible row.
        View row = sheet.binding.recyclerView.getChildAt(position);
        return ((TextView) row.findViewById(R.id.title)).getText() + "/" + ((TextView) row.findViewById(R.id.note)).getText();
    }

    /** Taps the row and picks the option (0 Use, 1 Edit, 2 Delete). */
    private static void choose(NotesBottomSheetFragment sheet, int position, int option) {
        RecyclerView list = sheet.binding.recyclerView;
        View row = list.getChildAt(position);
        // getX and getY are relative to the list, which is the frame the list's touch events use,
        // so the tap lands in the middle of the row.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows 20 ms after the down, so the pair reads as a tap rather than a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Checks that the latest dialog is the options list and not the sheet or an older note
        // dialog.
        assertEquals("Use", shadowOf(options).getItems()[0]);
        shadowOf(options).clickOnItem(option);
        idle();
    }

    private int rows() {
        // try-with-resources closes the cursor; counting rows straight from the database proves a
        // save or delete reached storage.
        try (Cursor cursor = new NotesDatabaseHelper(host).getReadableDatabase().rawQuery("SELECT * FROM notes", null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void addsListsEditsUsesAndDeletesNotes() {
        NotesBottomSheetFragment sheet = open();
        assertEquals(View.VISIBLE, sheet.binding.emptyNotesView.getVisibility());
        sheet.binding.fab.performClick();
        // Adding the first note hides the empty view.
        save("Groceries", "milk");
        assertEquals(View.GONE, sheet.binding.emptyNotesView.getVisibility());
        sheet.binding.fab.performClick();
        save("Practice", "teentaal");
        // The newest note is listed first, so "Practice", added second, sits at row 0.
        assertEquals("Practice/teentaal", row(sheet, 0));
        assertEquals("Groceries/milk", row(sheet, 1));

        // Option 1 is Edit, on row 1 (Groceries); the dialog that opens is prefilled with the
        // note.
        choose(sheet, 1, 1);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Groceries", ((EditText) edit.findViewById(R.id.title)).getText().toString());
        assertEquals("milk", ((EditText) edit.findViewById(R.id.note)).getText().toString());
        save("Groceries", "milk and rice");
        // The edited note keeps its place at row 1 instead of moving to the top.
        assertEquals("Groceries/milk and rice", row(sheet, 1));

        choose(sheet, 1, 0);
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // Use copies the note text, not the title, to the clipboard.
        assertEquals("milk and rice", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting row 0 removes Practice from both the adapter and the table.
        choose(sheet, 0, 2);
        assertEquals(1, sheet.binding.recyclerView.getAdapter().getItemCount());
        assertEquals(1, rows());
        sheet.binding.ivClose.performClick();
        idle();
        // A newly opened sheet reloads the stored notes, so the remaining note shows again.
        assertEquals("Groceries/milk and rice", row(open(), 0));
    }

    @Test
    public void anEmptyNoteIsRefused() {
        NotesBottomSheetFragment sheet = open();
        sheet.binding.fab.performClick();
        // A note with empty text leaves the dialog open, and nothing is written to the table or
        // the list.
        assertTrue(save("Title only", "").isShowing());
        assertEquals(0, rows());
        assertEquals(0, sheet.binding.recyclerView.getAdapter().getItemCount());
    }
}
