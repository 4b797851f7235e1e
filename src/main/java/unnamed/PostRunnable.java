package unnamed;

import android.widget.ListView;

/** A logger read's update posted to a view, by kind: 4 shows a row of the sample list. */
public final class PostRunnable implements Runnable {
    public final LoggerReadTask task;
    public final int position;
    public final int kind;

    public PostRunnable(LoggerReadTask task, int position, int kind) {
        this.task = task;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((ListView) task.helper.sampleList).setSelection(position);
                return;
        }
    }
}
