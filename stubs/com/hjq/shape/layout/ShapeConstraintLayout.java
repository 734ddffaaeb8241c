/*
 * Stand-in for ShapeView (com.hjq.shape), which no registry here serves: a constraint layout
 * whose shape comes from its background, as set in the layout.
 */
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ShapeConstraintLayout extends ConstraintLayout {
    /**
     * Shape attributes in the layout, such as corner radius or solid colour, are not read here,
     * unlike the library, which builds the background from them.
     */
    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
