/*
 * Gathers the notes sheet's views into final fields, filled once by the constructor, so a binding
 * stays tied to the one inflation it came from. Both root and notesSheet are RelativeLayouts,
 * passed in separately.
 */
package bindings;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of layout bottom_sheet_notes.
 */
public final class NotesSheetBinding {
    public final RelativeLayout root;
    public final CoordinatorLayout coordinatorLayout;
    public final TextView emptyNotesView;
    public final FloatingActionButton fab;
    public final ImageView ivClose;
    public final RelativeLayout notesSheet;
    public final RecyclerView recyclerView;

    /**
     * Every argument is stored as given; nothing is checked for null.
     */
    public NotesSheetBinding(RelativeLayout root, CoordinatorLayout coordinatorLayout, TextView emptyNotesView,
                             FloatingActionButton fab, ImageView ivClose, RelativeLayout notesSheet, RecyclerView recyclerView) {
        this.root = root;
        this.coordinatorLayout = coordinatorLayout;
        this.emptyNotesView = emptyNotesView;
        this.fab = fab;
        this.ivClose = ivClose;
        this.notesSheet = notesSheet;
        this.recyclerView = recyclerView;
    }
}
