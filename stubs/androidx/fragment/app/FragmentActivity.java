/* Stand-in for AndroidX's FragmentActivity (not served by a reachable registry): the framework Activity that hosts fragments; the pager's adapter attaches each page fragment to it. */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
