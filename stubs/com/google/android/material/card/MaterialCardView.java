/* Stand-in for Material Components' MaterialCardView (not served by a reachable registry): a plain FrameLayout, which is all the dialogs call on it. */
package com.google.android.material.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialCardView extends FrameLayout {

    public MaterialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
