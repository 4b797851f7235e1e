package unnamed;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The temperature chart of the read dialog: degC by sample number, with the alarm limits as flat lines. */
public final class ChartHelper {

    public static void prepare(LineChart chart) {
        chart.clear();
    }

    public static void update(LineChart chart, ArrayList<TemperatureReading> readings, long armTime, int interval,
            Float lowerLimit, Float upperLimit, boolean localTime) {
        List<Entry> entries = new ArrayList<>(readings.size());
        for (TemperatureReading reading : readings) {
            entries.add(new Entry(reading.sampleIndex, reading.celsius));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(localTime ? TimeZone.getDefault() : TimeZone.getTimeZone("UTC"));
        List<LineDataSet> sets = new ArrayList<>();
        sets.add(new LineDataSet(entries, String.format(Locale.US, "\u00b0C, a sample every %d s from %s%s", interval,
                format.format(new Date(armTime * 1000L)), localTime ? "" : " UTC")));
        float last = readings.isEmpty() ? 0 : readings.get(readings.size() - 1).sampleIndex;
        if (lowerLimit != null) sets.add(limitLine(lowerLimit, last, "Lower limit"));
        if (upperLimit != null) sets.add(limitLine(upperLimit, last, "Upper limit"));
        chart.setData(new LineData(sets.toArray(new LineDataSet[0])));
    }

    private static LineDataSet limitLine(float celsius, float lastSample, String label) {
        List<Entry> ends = new ArrayList<>();
        ends.add(new Entry(0, celsius));
        ends.add(new Entry(lastSample, celsius));
        return new LineDataSet(ends, label);
    }
}
