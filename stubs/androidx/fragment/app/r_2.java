/*
 * Stand-in for an AndroidX name that no served AndroidX has: a real BottomSheetDialogFragment whose
 * lifecycle calls z (attach), B (create view), J (start), H (resume), G (pause) and K() (stop).
 * n() is the activity, R() the context, F(bundle) the layout inflater. The fields follow the real
 * state: K the layout inflater once made, s the host while attached, k whether it is added; C is
 * the flag that the lifecycle methods set.
 */
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class r_2 extends BottomSheetDialogFragment {
    public LayoutInflater K;
    public boolean C;
    public Object s;
    public boolean k;

    public void z(Context context) {
        C = true;
    }

    public View B(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void J() {
        C = true;
    }

    public void H() {
        C = true;
    }

    public void G() {
        C = true;
    }

    public void K() {
        C = true;
    }

    public final FragmentActivity n() {
        return getActivity();
    }

    public final Context R() {
        return requireContext();
    }

    public final LayoutInflater F(Bundle savedInstanceState) {
        return onGetLayoutInflater(savedInstanceState);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return K = super.onGetLayoutInflater(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        s = getHost();
        k = isAdded();
        z(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return B(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        J();
    }

    @Override
    public void onResume() {
        super.onResume();
        H();
    }

    @Override
    public void onPause() {
        G();
        super.onPause();
    }

    @Override
    public void onStop() {
        K();
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        s = null;
        k = false;
    }
}
