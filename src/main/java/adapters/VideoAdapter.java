/*
 * Binds a list of maps to the rows of a RecyclerView, with one TextView per row that shows the
 * map's "title" entry. The list is held by reference in the public items field, so getItemCount
 * and binding always read its current contents. A change to the list shows once notifyChanged from
 * RecyclerAdapter is called.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import recycler.RecyclerAdapter;

import virtual.dholak.instrument.R;

/**
 * Cells of videos, each showing the video's title.
 */
public final class VideoAdapter extends RecyclerAdapter<VideoAdapter.VideoHolder> {
    public ArrayList items;

    public VideoAdapter(ArrayList items, VideoClickListener listener) {
        this.items = items;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root view of item_video must be a TextView or the cast throws; attachToRoot is false
        // because RecyclerView adds the row itself.
        return new VideoHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // A map without a "title" key shows the text "null", since String.valueOf turns null into
        // that word; an element that is not a Map throws ClassCastException.
        holder.title.setText(String.valueOf(((Map) items.get(position)).get("title")));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class VideoHolder extends RecyclerView.ViewHolder {
        final TextView title;

        VideoHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
