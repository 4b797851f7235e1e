/* Plain stand-in for androidx.core's GradientColorInflaterCompat.ColorStops, a gradient's colour stops (library code MasterKeyConfig's kind 1, ComplexColorCompat, uses). */
package unnamed;

import java.util.ArrayList;

public class ColorStops {
    public int[] colors;
    public float[] offsets;

    public ColorStops(ArrayList<Integer> colorList, ArrayList<Float> offsetList) {
        colors = new int[colorList.size()];
        offsets = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = colorList.get(i);
            offsets[i] = offsetList.get(i);
        }
    }

    public ColorStops(int start, int center, int end) {
        colors = new int[]{start, center, end};
        offsets = new float[]{0f, 0.5f, 1f};
    }

    public ColorStops(int start, int end) {
        colors = new int[]{start, end};
        offsets = new float[]{0f, 1f};
    }
}
