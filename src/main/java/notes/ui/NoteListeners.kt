/*
 * Listeners that drive the notes sheet through NotesBottomSheetFragment: the sheet buttons, taps
 * on a note row, the options of a note, and saving from the note dialog. They share the fragment's
 * notes list, its dbHelper and its notesAdapter. Each change goes to the database first, then to
 * the list, then to the adapter, so rows and list positions stay in step; updateEmptyView runs
 * last.
 */
package notes.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Toast

import jsonparsing.JsonConverter

import notesdata.Note

import recyclerutils.RecyclerTouchListener

/**
 * The sheet's buttons: 0 the + button opens a new note, 1 the close icon dismisses the sheet.
 */
class SheetButtonListener(private val fragment: NotesBottomSheetFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // false, null and -1 mean a new note, with no row to update.
        if (action == 0) fragment.showNoteDialog(false, null, -1) else fragment.dismiss()
    }
}

/**
 * A tap (or long press) on a note offers what can be done with it.
 */
class NoteClickHandler(private val fragment: NotesBottomSheetFragment) : RecyclerTouchListener.ClickListener {
    override fun onClick(view: View, position: Int) = fragment.showOptionsDialog(position)

    override fun onLongClick(view: View, position: Int) = fragment.showOptionsDialog(position)
}

/**
 * The options of a note, in the order of showOptionsDialog: 0 Use, 1 Edit, 2 Delete.
 */
class NoteOptionListener(private val fragment: NotesBottomSheetFragment, private val position: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The position was fixed when the options dialog was built.
        val note = fragment.notes[position]
        when (which) {
            0 -> {
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the note's readable text, not its stored JSON.
                clipboard.setPrimaryClip(ClipData.newPlainText("note", note.parsed().text))
            }
            1 -> fragment.showNoteDialog(true, note, position)
            2 -> {
                // dbHelper!! throws if the helper is not set.
                fragment.dbHelper!!.deleteNote(note.id)
                // Removed from the list before notifyItemRemoved, so the adapter already counts
                // one row fewer when it updates.
                fragment.notes.removeAt(position)
                fragment.notesAdapter?.notifyItemRemoved(position)
                fragment.updateEmptyView()
            }
        }
    }
}

/**
 * Saves the dialog's note and title as the note's JSON: a new row, or the edited one. An empty
 * note is refused and the dialog stays open.
 */
class SaveNoteListener(
        private val inputNote: EditText, private val fragment: NotesBottomSheetFragment,
        private val dialog: DialogInterface, private val inputTitle: EditText, private val isUpdate: Boolean,
        private val editedNote: Note?, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val text = inputNote.text.toString()
        // A note of only whitespace is refused too, yet the saved text keeps its spaces.
        if (text.trim().isEmpty()) {
            Toast.makeText(fragment.hostActivity, "Enter note!", Toast.LENGTH_SHORT).show()
            return
        }
        val content = Note()
        content.text = text
        content.title = inputTitle.text.toString()
        // The stored form is the JSON of a Note with only text and title set; its id stays 0.
        val json = JsonConverter().toJson(content)
        val db = fragment.dbHelper!!
        if (isUpdate && editedNote != null) {
            db.updateNote(editedNote.id, json)
            // The in-memory note gets the new JSON too, so rebinding the row parses the new
            // content.
            editedNote.text = json
            fragment.notesAdapter?.notifyItemChanged(position)
        } else {
            val note = Note()
            // insertNote gives a long row id, which is narrowed to the Int id of Note.
            note.id = db.insertNote(json).toInt()
            note.text = json
            // Added at index 0 so that the new note shows at the top, matching newest-first order.
            fragment.notes.add(0, note)
            fragment.notesAdapter?.notifyItemInserted(0)
        }
        dialog.dismiss()
        fragment.updateEmptyView()
    }
}
