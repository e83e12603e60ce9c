/*
 * Shows a RecordWidgetV as the whole screen and has it place its fragment.
 */
package virtual.dholak.instrument;

import android.os.Bundle;

import base.BaseActivity;

import sound.recorder.widget.RecordWidgetV;

/**
 * The home screen: the record widget.
 */
public final class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        RecordWidgetV widget = new RecordWidgetV(this);
        setContentView(widget);
        // Runs after setContentView, so the fragment goes into a widget already attached to the
        // activity; HomeActivityTest finds the fragment's view two levels under the widget.
        widget.toggleFragment();
    }
}
