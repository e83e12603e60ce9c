/*
 * Base adapter that adds notifyChanged, which marks every row as changed; it is final so
 * subclasses keep this behavior.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows are redrawn together.
 */
public abstract class RecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final void notifyChanged() {
        notifyDataSetChanged();
    }
}
