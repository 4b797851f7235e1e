package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitalor.qdat.models.TemperatureSample;

import java.util.ArrayList;

/** The sample list of the read dialog. */
public final class SampleListAdapter extends BaseAdapter {
    private final Context context;
    /** degF is shown beside degC. */
    public boolean fahrenheit;
    public final ArrayList<TemperatureSample> samples = new ArrayList<>();

    public SampleListAdapter(Context context) {
        this.context = context;
    }

    public void notifySamplesChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return samples.size();
    }

    @Override
    public TemperatureSample getItem(int position) {
        return samples.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        TemperatureSample sample = samples.get(position);
        row.setText(sample.number + "  " + sample.timestamp + "  " + sample.celsiusText
                + (sample.fahrenheitText != null ? "  " + sample.fahrenheitText : ""));
        return row;
    }
}
