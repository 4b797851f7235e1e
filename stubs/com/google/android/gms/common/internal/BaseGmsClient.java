/* Plain stand-in for Play services' BaseGmsClient, with the list of its pending callback proxies (library code ClientCallbackBase uses). */
package com.google.android.gms.common.internal;

import java.util.ArrayList;

public class BaseGmsClient {
    public final ArrayList<Object> mCallbackProxyList = new ArrayList<>();
}
