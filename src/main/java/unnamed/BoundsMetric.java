/*
 * Computes one float value from a given RectF area.
 */
package unnamed;

import android.graphics.RectF;

public interface BoundsMetric {
	float measure(RectF area);
}
