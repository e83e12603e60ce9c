/*
 * Shows a bottom sheet that lists notes from the SQLite table notes, newest first, with a button
 * to add a note and one to close the sheet. onCreateView binds the layout's views, expands the
 * sheet, loads the notes and attaches listeners. Row touches are passed to NoteClickHandler.
 * showOptionsDialog and showNoteDialog hand their results to NoteOptionListener and
 * SaveNoteListener. loadNotes fills notes, notesAdapter and dbHelper, so it must run before
 * updateEmptyView, which dereferences dbHelper.
 */
package notes.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.recyclerview.widget.DefaultItemAnimator as StandardItemAnimator

import bindings.NotesSheetBinding

import com.google.android.gms.internal.ads.NotesDatabaseHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton

import jsonparsing.JsonConverter

import notesdata.Note
import notesdata.NotesAdapter

import org.json.JSONObject

import recyclerutils.RecyclerTouchListener

import viewutils.ViewUtils

import virtual.dholak.instrument.R

class NotesBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Created in loadNotes over the shared notes list; it stays null until then.
     */
    var notesAdapter: NotesAdapter? = null
    /**
     * Taken from the fragment's activity in onCreateView once every required view is found.
     * showOptionsDialog does nothing while it is null.
     */
    var hostActivity: FragmentActivity? = null

    /**
     * Replaced with a new helper on each loadNotes call. updateEmptyView uses it with !!, so it
     * must be called after loadNotes.
     */
    var dbHelper: NotesDatabaseHelper? = null
    /**
     * The same list instance is handed to the adapter. loadNotes appends rows to it without
     * clearing it first.
     */
    val notes = ArrayList<Note>()
    /**
     * Assigned in onCreateView only after all required views are found. Reading it earlier throws.
     */
    lateinit var binding: NotesSheetBinding

    companion object {
        const val DEFAULT_VALUE = 0

    }

    /**
     * Offers use, edit and delete for the note at position. The chosen index (0, 1 or 2, in that
     * order) and position go to NoteOptionListener. Any exception while building the dialog is
     * shown as a short toast with its message.
     */
    fun showOptionsDialog(position: Int) {
        try {
            if (hostActivity != null) {
                val options = arrayOfNulls<CharSequence>(3)
                options[0] = getString(R.string.use_note)
                options[1] = getString(R.string.edit_note)
                options[2] = getString(R.string.delete_not)

                val alertOptionDialog = android.app.AlertDialog.Builder(hostActivity)
                alertOptionDialog.setTitle(getString(R.string.choose))
                alertOptionDialog.setItems(options, NoteOptionListener(this, position))
                alertOptionDialog.show()
            }
        } catch (e: Exception) {
            val str = e.message.toString()
            Toast.makeText(hostActivity, str, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = layoutInflater.inflate(R.layout.bottom_sheet_notes, null, false)

        // missingId always holds the ID of the view currently being looked up. If a lookup returns
        // null, the exception at the end names that view; for example, if fab is absent, missingId
        // is R.id.fab when the nested checks fall through.
        var missingId = R.id.coordinator_layout
        val coordinatorLayout = ViewUtils.findChildViewById(v, R.id.coordinator_layout) as CoordinatorLayout?
        if (coordinatorLayout != null) {
            missingId = R.id.empty_notes_view
            val emptyNotesView = ViewUtils.findChildViewById(v, R.id.empty_notes_view) as TextView?
            if (emptyNotesView != null) {
                missingId = R.id.fab
                val fab = ViewUtils.findChildViewById(v, R.id.fab) as FloatingActionButton?
                if (fab != null) {
                    missingId = R.id.ivClose
                    val ivClose = ViewUtils.findChildViewById(v, R.id.ivClose) as ImageView?
                    if (ivClose != null) {
                        // The layout root must be a RelativeLayout. It is passed twice to the
                        // binding, as its root and as a second view argument.
                        val root = v as RelativeLayout
                        missingId = R.id.recycler_view
                        val recyclerView = ViewUtils.findChildViewById(v, R.id.recycler_view) as RecyclerView?
                        if (recyclerView != null) {
                            binding = NotesSheetBinding(root, coordinatorLayout, emptyNotesView, fab, ivClose, root, recyclerView)
                            hostActivity = activity

                            // Without an activity or context, the sheet is not configured, but the
                            // bound root is still returned, with no notes or listeners.
                            if (hostActivity != null && context != null) {

                                // Opens the sheet fully expanded and turns off dragging, so it
                                // cannot be swiped down to collapse.
                                try {
                                    (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                                    (dialog as? BottomSheetDialog)?.behavior?.isDraggable = false
                                    // On API level R and above, ViewUtils sets the window not to
                                    // fit system windows. Older versions instead resize the window
                                    // for the soft keyboard.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        dialog?.window?.let { ViewUtils.setFitsSystemWindows(it, false) }
                                    } else {
                                        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                                    }

                                    // A failure while loading notes is shown as a toast and does
                                    // not stop the button listeners below from being attached.
                                    try {
                                        loadNotes()
                                    } catch (e: java.lang.Exception) {
                                        val str = e.message.toString()
                                        Toast.makeText(hostActivity, str, Toast.LENGTH_SHORT).show()
                                    }


                                    // SheetButtonListener gets 0 for the add button and 1 for the
                                    // close button to tell them apart.
                                    binding.fab.setOnClickListener(SheetButtonListener(this, 0))

                                    binding.ivClose.setOnClickListener(SheetButtonListener(this, 1))

                                } catch (e: Exception) {
                                    Toast.makeText(hostActivity, e.message.toString(), Toast.LENGTH_SHORT).show()
                                }

                            }


                            return binding.root
                        }
                    }
                }
            }
        }
        // A view the layout must contain was not found
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
    }

    /**
     * Shows an input dialog for a new note, or for editing editedNote at position. The positive
     * button's listener is replaced after show(), so clicks go to SaveNoteListener instead of the
     * builder's empty handler, which would dismiss the dialog at once. SaveNoteListener receives
     * the dialog and decides when to close it.
     */
    fun showNoteDialog(isUpdate: Boolean, editedNote: Note?, position: Int) {
        val layoutInflaterAndroid = LayoutInflater.from(hostActivity)
        val view = layoutInflaterAndroid.inflate(R.layout.note_dialog, null)
        val alertDialogBuilderUserInput = android.app.AlertDialog.Builder(hostActivity)
        alertDialogBuilderUserInput.setView(view)

        val inputNote = view.findViewById<EditText>(R.id.note)
        val inputTitle = view.findViewById<EditText>(R.id.title)
        val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
        dialogTitle.setText(getString(if (!isUpdate) R.string.lbl_new_note_title else R.string.lbl_edit_note_title))

        if (isUpdate && editedNote != null) {
            // If the stored text parses as a JSON object, it is read as a serialized Note, and
            // that note's text and title fill the fields. Any failure falls back to the stored
            // note's own text and title.
            try {
                JSONObject(editedNote.text.toString())
                val note = JsonConverter().fromJson(Note::class.java, editedNote.text) as Note
                inputNote.setText(note.text)
                inputTitle.setText(note.title)
            } catch (e: java.lang.Exception) {
                inputNote.setText(editedNote.text)
                inputTitle.setText(editedNote.title)
            }

        }
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton(if (isUpdate) "update" else "save") { dialogBox, id -> }
                .setNegativeButton("cancel") { dialogBox, id -> }

        val alertDialog = alertDialogBuilderUserInput.create()
        alertDialog.show()

        alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(SaveNoteListener(inputNote, this, alertDialog, inputTitle, isUpdate, editedNote, position))
    }

    /**
     * Reads every row of notes, newest timestamp first, into Note objects built from id, the note
     * column and timestamp; no title is read. The notes are appended to the shared list. It then
     * sets up the RecyclerView with a vertical layout, the default animator, a divider and a new
     * adapter.
     */
    fun loadNotes() {
        dbHelper = NotesDatabaseHelper(hostActivity)
        val loadedNotes = ArrayList<Note>()

        val db = dbHelper!!.writableDatabase
        val selectQuery = "SELECT  * FROM notes ORDER BY timestamp DESC"
        val cursor = db.rawQuery(selectQuery, null)

        // moveToFirst returns false on an empty table, so the loop is skipped and no notes are
        // added.
        if (cursor.moveToFirst()) {
            do {
                val note = Note()
                note.id = cursor.getInt(cursor.getColumnIndex("id"))
                note.text = cursor.getString(cursor.getColumnIndex("note"))
                note.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))
                loadedNotes.add(note)
            } while (cursor.moveToNext())
        }
        // Cursor and database are closed before the adapter is built, so the list works only from
        // the in-memory notes.
        cursor.close()
        db.close()

        notes.addAll(loadedNotes)

        notesAdapter = NotesAdapter(notes)
        val layoutManager = LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = StandardItemAnimator()
        // Each call to loadNotes adds another divider decoration here and another touch listener
        // below to the same RecyclerView.
        binding.recyclerView.addItemDecoration(DividerItemDecoration(hostActivity as Context, RecyclerView.VERTICAL))
        binding.recyclerView.adapter = notesAdapter

        updateEmptyView()

        binding.recyclerView.addOnItemTouchListener(RecyclerTouchListener(hostActivity, binding.recyclerView, NoteClickHandler(this)))

    }


    /**
     * Counts rows with a fresh query rather than using notes.size. The empty-state text shows only
     * when the table has no rows: 0 rows gives VISIBLE, 3 rows gives GONE.
     */
    fun updateEmptyView() {
        val db = dbHelper!!.readableDatabase
        val selectQuery = "SELECT  * FROM notes"

        val cursor = db.rawQuery(selectQuery, null)
        val count = cursor.count

        cursor.close()
        if (count > 0) {
            binding.emptyNotesView.visibility = View.GONE

        } else {
            binding.emptyNotesView.visibility = View.VISIBLE

        }

    }

}
