package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

public final class LayoutAttributes {
    public static final SparseIntArray perAttrs = new SparseIntArray();
    public float weight;
    public int maxLines;
    public int count;
    public float scale;
    public float ratio;
    public int resourceId;
    public String label = null;
    public int widthMode;
    public int heightMode;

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
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            switch (perAttrs.get(index)) {
                case 1:
                    this.ratio = obtainStyledAttributes.getFloat(index, this.ratio);
                    break;
                case 2:
                    this.count = obtainStyledAttributes.getInt(index, this.count);
                    break;
                case 3:
                    // The value is read but not kept
                    if (obtainStyledAttributes.peekValue(index).type == TypedValue.TYPE_STRING) {
                        String string = obtainStyledAttributes.getString(index);
                        break;
                    } else {
                        int integer = obtainStyledAttributes.getInteger(index, 0);
                        String str = NfcManufacturerLookup.entries[integer];
                        break;
                    }
                case 4:
                    obtainStyledAttributes.getInt(index, 0);
                    break;
                case 5:
                    this.widthMode = TypedArrayHelper.getIntOrDefault(obtainStyledAttributes, index, this.widthMode);
                    break;
                case 6:
                    this.heightMode = obtainStyledAttributes.getInteger(index, this.heightMode);
                    break;
                case 7:
                    this.weight = obtainStyledAttributes.getFloat(index, this.weight);
                    break;
                case 8:
                    this.maxLines = obtainStyledAttributes.getInteger(index, this.maxLines);
                    break;
                case 9:
                    this.scale = obtainStyledAttributes.getFloat(index, this.scale);
                    break;
                case 10:
                    int i2 = obtainStyledAttributes.peekValue(index).type;
                    if (i2 == TypedValue.TYPE_REFERENCE) {
                        this.resourceId = obtainStyledAttributes.getResourceId(index, -1);
                        break;
                    } else if (i2 == TypedValue.TYPE_STRING) {
                        this.label = obtainStyledAttributes.getString(index);
                        if (this.label.indexOf("/") > 0) {
                            this.resourceId = obtainStyledAttributes.getResourceId(index, -1);
                            break;
                        }
                    } else {
                        obtainStyledAttributes.getInteger(index, this.resourceId);
                        break;
                    }
                    break;
            }
        }
        obtainStyledAttributes.recycle();
    }
}
