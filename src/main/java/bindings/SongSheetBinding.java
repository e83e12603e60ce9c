/*
 * Gathers the song sheet's views into final fields, filled once by the constructor. The stop and
 * close icons are the views that SheetButtonListener's actions 0 and 1 belong to. Here variant is
 * kept only as a number, with no behavior attached.
 */
package bindings;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Binding of layout bottom_sheet_song; variant tells which layout it was made from.
 */
public final class SongSheetBinding {
    public final RelativeLayout root;
    public final ImageView closeButton;
    public final ImageView stopButton;
    public final RelativeLayout songSheet;
    public final ListView listView;
    public final int variant;

    public SongSheetBinding(RelativeLayout root, ImageView closeButton, ImageView stopButton, RelativeLayout songSheet,
                       ListView listView, int variant) {
        this.root = root;
        this.closeButton = closeButton;
        this.stopButton = stopButton;
        this.songSheet = songSheet;
        this.listView = listView;
        this.variant = variant;
    }
}
