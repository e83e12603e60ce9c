/*
 * One listener class serves both sheet buttons, with the action given at construction choosing the
 * behavior; any action other than 0 dismisses the sheet.
 */
package app.media;

import android.view.View;

/**
 * The song sheet's buttons: 0 the stop icon, 1 the close icon.
 */
public final class SheetButtonListener implements View.OnClickListener {
    private final SongListFragment fragment;
    private final int action;

    public SheetButtonListener(SongListFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            // The callback is told first, then the sheet's spinner stops.
            fragment.callback.onStopSong();
            fragment.stopSpinner();
        } else {
            fragment.dismiss();
        }
    }
}
