/* Stand-in for AndroidX's Fragment (not served by a reachable registry): a part of a screen that its host attaches to an activity (onAttach) and asks for its view (onCreateView). */
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private Context mHost;
    private Bundle mArguments;

    /** The arguments a fragment keeps, with which the framework makes it again through its no-argument constructor. */
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    /** Called when the fragment is attached to its activity; overrides call through. */
    public void onAttach(Context context) {
        mHost = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final FragmentActivity getActivity() {
        return mHost instanceof FragmentActivity ? (FragmentActivity) mHost : null;
    }

    public final Context requireContext() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return mHost;
    }

    public final String getString(int resId, Object... formatArgs) {
        return requireContext().getString(resId, formatArgs);
    }
}
