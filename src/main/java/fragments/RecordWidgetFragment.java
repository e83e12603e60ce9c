/*
 * A fragment whose view is fragment_record_widget, which Fragment inflates from the id.
 */
package fragments;

import androidx.fragment.app.Fragment;

import virtual.dholak.instrument.R;

/**
 * The record widget's content, shown inside RecordWidgetV.
 */
public final class RecordWidgetFragment extends Fragment {
    /**
     * The public no-argument constructor lets the system recreate the fragment.
     */
    public RecordWidgetFragment() {
        super(R.layout.fragment_record_widget);
    }
}
