/*
 * Static forwarders that call the Window.Callback overloads taking a SearchEvent and an
 * action-mode type, and return their results unchanged.
 */
package unnamed;

import android.view.ActionMode;
import android.view.SearchEvent;
import android.view.Window;

public abstract class WindowCallbackHelper {
	public static boolean searchRequested(Window.Callback callback, SearchEvent event) {
		return callback.onSearchRequested(event);
	}

	public static ActionMode startActionMode(Window.Callback callback,
		ActionMode.Callback modeCallback, int type) {
		return callback.onWindowStartingActionMode(modeCallback, type);
	}
}
