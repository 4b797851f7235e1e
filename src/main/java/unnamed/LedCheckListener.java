package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;

/** Kind 1: the LED box enables the LED timing spinners and dims them while unchecked. */
public final class LedCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final Spinner onTime;
    private final Spinner offTime;
    private final View options;
    private final int kind;

    public LedCheckListener(Spinner onTime, Spinner offTime, View options, int kind) {
        this.onTime = onTime;
        this.offTime = offTime;
        this.options = options;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        onTime.setEnabled(checked);
        offTime.setEnabled(checked);
        options.setAlpha(checked ? 1.0f : 0.4f);
    }
}
