package unnamed;

import android.content.Context;

/** Prepares a screen's base context before it is attached: the app's locale. */
public final class BaseContextSetup {

    public static void apply(Context context) {
        LocaleHelper.applyLocale(context);
    }
}
