package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitalor.qdat.base.R;

/** Main-thread work of the arm dialog; kind 3 shows an arm step's status (2 running, 3 done, 4 failed) and detail. */
public final class UiActionRunnable implements Runnable {
    private final OpusArmDialog dialog;
    private final View step;
    private final int status;
    private final String detail;
    private final int kind;

    public UiActionRunnable(OpusArmDialog dialog, View step, int status, String detail, int kind) {
        this.dialog = dialog;
        this.step = step;
        this.status = status;
        this.detail = detail;
        this.kind = kind;
    }

    @Override
    public void run() {
        int color = dialog.activity.getColor(status == 2 ? R.color.colorPrimary : status == 3 ? R.color.success : R.color.error);
        ((ImageView) step.findViewById(R.id.iv_step_icon)).setImageTintList(ColorStateList.valueOf(color));
        TextView detailView = step.findViewById(R.id.tv_step_detail);
        detailView.setText(detail);
        detailView.setTextColor(color);
        detailView.setVisibility(detail == null ? View.GONE : View.VISIBLE);
    }
}
