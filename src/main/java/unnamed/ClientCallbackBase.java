/*
 * Base for a callback tied to a BaseGmsClient. Subclasses supply result delivery and a success
 * test. `unregister` marks the callback inactive and removes it from the client's
 * `mCallbackProxyList`.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.internal.BaseGmsClient;

public abstract class ClientCallbackBase {
    public final int apiIndex;
    public final BaseGmsClient client;
    public Boolean active;
    /**
     * Holds the same client as `client` and is the reference `unregister` uses to reach the
     * callback list.
     */
    public final BaseGmsClient clientRef;
    public boolean complete;
    public final Bundle extras;

    public ClientCallbackBase(BaseGmsClient client, int apiIndex, Bundle extras) {
        this.client = client;
        this.active = Boolean.TRUE;
        this.clientRef = client;
        this.complete = false;
        this.apiIndex = apiIndex;
        this.extras = extras;
    }

    public abstract void deliverResult(ClientResult clientResult);

    public abstract boolean isSuccess();

    /**
     * The two locks are taken one after the other, never nested. Clearing `active` to null comes
     * before removal from the list.
     */
    public final void unregister() {
        synchronized (this) {
            this.active = null;
        }
        synchronized (this.clientRef.mCallbackProxyList) {
            this.clientRef.mCallbackProxyList.remove(this);
        }
    }
}
