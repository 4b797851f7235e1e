/* Stand-in for Material Components' Chip (not served by a reachable registry): a TextView label on a coloured background. */
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Chip extends TextView {
    private boolean checkable;

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setChipBackgroundColorResource(int colorRes) {
        setBackgroundColor(getContext().getColor(colorRes));
    }
}
