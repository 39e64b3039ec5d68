/*
 * A percent-layout container whose background color can be set at once or faded from one color to
 * another. The two-argument setColor runs an ObjectAnimator on the "backgroundColor" property,
 * which calls setBackgroundColor for each frame. ArgbEvaluator blends the colors over 5000 ms. The
 * one-argument forms set the color immediately.
 */
package com.calmelia.iot.ui.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zhy.android.percent.support.PercentRelativeLayout;

public class ShadeColorRelativeLayout extends PercentRelativeLayout  {

    public ShadeColorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both strings go through Color.parseColor, which throws IllegalArgumentException for text it
     * cannot parse.
     */
    public void setColor(String colorbefore,String colorafter) {
        startAnimator(colorbefore,colorafter);
    }

    public void setColor(String colorbefore) {
        setBackgroundColor(Color.parseColor(colorbefore));
    }

    public void setColor( int colorbefore) {
        setBackgroundColor(colorbefore);
    }

    private  void startAnimator(String colorbefore,String colorafter) {
        ValueAnimator colorAnim = ObjectAnimator.ofObject(this, "backgroundColor", new ArgbEvaluator(), Color.parseColor(colorbefore), Color.parseColor(colorafter));
        colorAnim.setDuration(5000);
        colorAnim.start();

    }

    /**
     * Runs the same fade with colors that are already ARGB ints.
     */
    private  void startAnimator( int colorbefore,  int colorafter) {
        ValueAnimator colorAnim = ObjectAnimator.ofObject(this, "backgroundColor", new ArgbEvaluator(), colorbefore, colorafter);
        colorAnim.setDuration(5000);
        colorAnim.start();

    }
}
