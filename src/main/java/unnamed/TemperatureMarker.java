package unnamed;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/** The chart's tooltip for a sample; it keeps the arm time, interval and time zone that date the samples. */
public final class TemperatureMarker extends MarkerView {
    public final long armTime;
    public final int interval;
    public final boolean localTime;

    public TemperatureMarker(Context context, long armTime, int interval, boolean localTime) {
        super(context, android.R.layout.simple_list_item_1);
        this.armTime = armTime;
        this.interval = interval;
        this.localTime = localTime;
    }
}
