package unnamed;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/** A view update posted after the read dialog's text changed, by kind: 0 scrolls the log to its end. */
public final class ScrollToEnd implements Runnable {
    public final TextView view;
    public final int kind;

    public ScrollToEnd(TextView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                View parent = (View) view.getParent();
                while (!(parent instanceof ScrollView)) parent = (View) parent.getParent();
                ((ScrollView) parent).fullScroll(View.FOCUS_DOWN);
                return;
        }
    }
}
