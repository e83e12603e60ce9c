/*
 * RecyclerView adapter over a list it reads by reference, so the notes sheet can change that list
 * and then notify the adapter of the exact rows. Each bind parses the row's stored text into title
 * and text.
 */
package notesdata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import virtual.dholak.instrument.R;

/**
 * Rows of notes, each showing the note's title and text.
 */
public final class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteHolder> {
    private final List<Note> notes;

    public NotesAdapter(List<Note> notes) {
        this.notes = notes;
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.note_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteHolder holder, int position) {
        // parsed runs on every bind, so a row always shows the current content of the stored text.
        Note note = notes.get(position).parsed();
        holder.title.setText(note.title);
        // A null or empty title hides its view, so rows without a title show only the text.
        holder.title.setVisibility(note.title == null || note.title.isEmpty() ? View.GONE : View.VISIBLE);
        holder.text.setText(note.text);
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static final class NoteHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView text;

        NoteHolder(View view) {
            super(view);
            // The row layout must have views with ids title and note; otherwise the fields are
            // null and binding throws.
            title = view.findViewById(R.id.title);
            text = view.findViewById(R.id.note);
        }
    }
}
