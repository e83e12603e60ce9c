/*
 * Base class for the bottom sheets: errors appear as long toasts, other messages as short ones,
 * and logMessage writes a debug log line.
 */
package base;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The sheets' common base: messages as toasts, and a log.
 */
public abstract class BaseFragment extends BottomSheetDialogFragment {

    public void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void logMessage(String message) {
        // The tag is the runtime subclass's simple name, so each sheet logs under its own name.
        Log.d(getClass().getSimpleName(), message);
    }
}
