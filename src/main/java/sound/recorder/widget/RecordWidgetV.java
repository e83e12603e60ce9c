/*
 * Hosts one RecordWidgetFragment inside the binding's fragmentContainer and lets callers switch it
 * on through toggleFragment. The first toggle adds the fragment with attachFragment and records
 * success in added. Later toggles clear the layout and call refreshFragment, which detaches and
 * reattaches the same fragment and puts the container back. Both constructors require the context
 * to be a FragmentActivity, because they take its support FragmentManager.
 */
package sound.recorder.widget;

import fragments.RecordWidgetFragment;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import databinding.RecordWidgetBinding;

public final class RecordWidgetV extends LinearLayout {

    private RecordWidgetBinding binding;
    private FragmentManager fragmentManager;
    /**
     * Created once per widget and reused for every add, detach and attach, so the fragment's state
     * survives refreshes.
     */
    private final RecordWidgetFragment fragment = new RecordWidgetFragment();
    /**
     * Becomes true only after attachFragment finds the fragment not detached; toggleFragment uses
     * it to choose between adding and refreshing.
     */
    private boolean added;

    /**
     * Unlike the layout constructor, this one leaves the inflated root out of the layout, so the
     * container has no parent until attachFragment adds it.
     */
    public RecordWidgetV(Context context) {
        super(context);

        // The cast throws ClassCastException when the widget is created with a context that is not
        // a FragmentActivity.
        this.fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        binding = RecordWidgetBinding.inflate(LayoutInflater.from(getContext()));
    }

    public RecordWidgetV(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        binding = RecordWidgetBinding.inflate(LayoutInflater.from(getContext()));
        addView(binding.getRoot());

    }

    private final void refreshFragment() {
        // On API N and above, the detach runs synchronously and the attach is committed
        // asynchronously in a second transaction; below N, both steps share one transaction
        // committed at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    FragmentTransaction detach = transaction.detach(fragment);
                    if (detach != null) {
                        detach.commitNow();
                    }
                }
            }
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    FragmentTransaction attach = transaction.attach(fragment);
                    if (attach != null) {
                        attach.commit();
                    }
                }
            }
        } else if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                FragmentTransaction detach = transaction.detach(fragment);
                if (detach != null) {
                    FragmentTransaction attach = detach.attach(fragment);
                    if (attach != null) {
                        attach.commitNow();
                    }
                }
            }
        }
        // Needed because toggleFragment removed every child view just before calling this method.
        addView(binding.fragmentContainer);
    }

    private final void attachFragment() {
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                // commitNow runs the add synchronously, so the isDetached check below sees the
                // result.
                FragmentTransaction add = transaction.add(binding.fragmentContainer.getId(), fragment);
                if (add != null) {
                    add.commitNow();
                }
            }
        }
        // If isDetached() reports true, the layout is emptied and added stays false, so the next toggle
        // attaches again.
        if (!fragment.isDetached()) {
            // A widget inflated from a layout holds the container since its constructor.
            if (binding.fragmentContainer.getParent() == null) addView(binding.fragmentContainer);
            added = true;
        } else {
            removeAllViews();
        }
    }

    // Attaches the fragment the first time, afterwards rebuilds the views and refreshes it
    public final void toggleFragment() {
        if (added) {
            // Empties the layout so that refreshFragment can add the container again without it
            // still being attached here.
            removeAllViews();
            refreshFragment();
        } else
            attachFragment();
    }

    public final void setToast(String message) {
        // A period is appended to every message.
        Toast.makeText(getContext(), message + ".", Toast.LENGTH_SHORT).show();
    }
}
