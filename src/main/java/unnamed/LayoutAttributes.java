/*
 * Reads motion and animation attributes from an XML attribute set into public fields. perAttrs
 * maps each styleable index to a case number, and readAttributes dispatches on it for each
 * attribute actually present. Each field's current value is the default for its read, so a later
 * call changes only the attributes it is given. Indices missing from perAttrs read as 0 from the
 * SparseIntArray, match no case and are skipped.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

public final class LayoutAttributes {
    /**
     * Keys are indices into StyleableIds.attrs and values are the case numbers in readAttributes;
     * for example, index 3 maps to case 1, which sets pathRotate.
     */
    public static final SparseIntArray perAttrs = new SparseIntArray();
    public float motionStagger;
    public int quantizeMotionSteps;
    public int pathMotionArc;
    public float quantizeMotionPhase;
    public float pathRotate;
    public int quantizeInterpolatorId;
    /**
     * Stays null unless an interpolator is given as a string.
     */
    public String quantizeInterpolatorString = null;
    public int animateRelativeTo;
    public int animateCircleAngleTo;

    static {
        perAttrs.append(3, 1);
        perAttrs.append(5, 2);
        perAttrs.append(9, 3);
        perAttrs.append(2, 4);
        perAttrs.append(1, 5);
        perAttrs.append(0, 6);
        perAttrs.append(4, 7);
        perAttrs.append(8, 8);
        perAttrs.append(7, 9);
        perAttrs.append(6, 10);
    }

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.attrs);
        int indexCount = obtainStyledAttributes.getIndexCount();
        // getIndexCount covers only the attributes set in the XML or style, so fields for absent
        // attributes keep their values.
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            switch (perAttrs.get(index)) {
                case 1:
                    this.pathRotate = obtainStyledAttributes.getFloat(index, this.pathRotate);
                    break;
                case 2:
                    this.pathMotionArc = obtainStyledAttributes.getInt(index, this.pathMotionArc);
                    break;
                case 3:
                    // The value is read but not kept
                    if (obtainStyledAttributes.peekValue(index).type == TypedValue.TYPE_STRING) {
                        String string = obtainStyledAttributes.getString(index);
                        break;
                    } else {
                        int integer = obtainStyledAttributes.getInteger(index, 0);
                        // The integer picks an entry of Easing.NAMED_EASING, so a value outside
                        // that array's range throws an ArrayIndexOutOfBoundsException.
                        String str = Easing.NAMED_EASING[integer];
                        break;
                    }
                case 4:
                    // Read and discarded; no field changes.
                    obtainStyledAttributes.getInt(index, 0);
                    break;
                case 5:
                    this.animateRelativeTo = TypedArrayHelper.getIntOrDefault(obtainStyledAttributes, index, this.animateRelativeTo);
                    break;
                case 6:
                    this.animateCircleAngleTo = obtainStyledAttributes.getInteger(index, this.animateCircleAngleTo);
                    break;
                case 7:
                    this.motionStagger = obtainStyledAttributes.getFloat(index, this.motionStagger);
                    break;
                case 8:
                    this.quantizeMotionSteps = obtainStyledAttributes.getInteger(index, this.quantizeMotionSteps);
                    break;
                case 9:
                    this.quantizeMotionPhase = obtainStyledAttributes.getFloat(index, this.quantizeMotionPhase);
                    break;
                case 10:
                    // A reference sets the interpolator id directly. A string is stored, and it
                    // also sets the id when it contains a slash after its first character, as in
                    // "@anim/x", where indexOf gives 5. Any other type is read as an integer, but
                    // the result is dropped and the id is left unchanged.
                    int i2 = obtainStyledAttributes.peekValue(index).type;
                    if (i2 == TypedValue.TYPE_REFERENCE) {
                        this.quantizeInterpolatorId = obtainStyledAttributes.getResourceId(index, -1);
                        break;
                    } else if (i2 == TypedValue.TYPE_STRING) {
                        this.quantizeInterpolatorString = obtainStyledAttributes.getString(index);
                        // The check is > 0, so a slash in the very first position does not count
                        // as a resource path.
                        if (this.quantizeInterpolatorString.indexOf("/") > 0) {
                            this.quantizeInterpolatorId = obtainStyledAttributes.getResourceId(index, -1);
                            break;
                        }
                    } else {
                        obtainStyledAttributes.getInteger(index, this.quantizeInterpolatorId);
                        break;
                    }
                    break;
            }
        }
        // The TypedArray is returned to the system here and must not be used after this line.
        obtainStyledAttributes.recycle();
    }
}
