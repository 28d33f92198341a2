// Stand-in for DivKit (com.yandex.div.core.view2.Div2View), which is not served here. Only
// divkit.Div2ViewHolder names it, as a held reference.
package com.yandex.div.core.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view that shows a DivKit layout; here an empty frame. */
public class Div2View extends FrameLayout {

    public Div2View(Context context) {
        super(context);
    }

    public Div2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
