package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Stand-in for the unserved percent-layout library: the layouts use no percent attributes. */
public class PercentRelativeLayout extends RelativeLayout {
    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
