/*
 * Inflates record_widget and keeps its root, a FrameLayout, which getRoot returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import virtual.dholak.instrument.R;

/**
 * Binding of layout record_widget; its root is the fragment container.
 */
public final class RecordWidgetBinding {
    public final FrameLayout fragmentContainer;

    private RecordWidgetBinding(FrameLayout fragmentContainer) {
        this.fragmentContainer = fragmentContainer;
    }

    public static RecordWidgetBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller adds the view; a layout root
        // that is not a FrameLayout makes the cast throw.
        return new RecordWidgetBinding((FrameLayout) inflater.inflate(R.layout.record_widget, null, false));
    }

    public FrameLayout getRoot() {
        return fragmentContainer;
    }
}
