package app.media;

import android.view.View;

/**
 * Has no fields, so every instance behaves the same way.
 */
public final class ViewClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only reads the shared screen state; the click has no further effect.
        int state = ScreenState.current;
    }
}
