/* Stand-in for Material Components' ChipGroup (not served by a reachable registry): a horizontal LinearLayout holding the chips. */
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChipGroup extends LinearLayout {

    public ChipGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
