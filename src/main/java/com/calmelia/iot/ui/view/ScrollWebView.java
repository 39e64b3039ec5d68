/*
 * A WebView that slides an optional header view up as the page scrolls and passes each scroll
 * change on to an optional listener.
 */
package com.calmelia.iot.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class ScrollWebView extends WebView {

    private OnScrollListener mScrollListener;
    private View mHeaderLayout;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getHeaderLayout() {
        return mHeaderLayout;
    }

    public void setHeaderLayout(View headerLayout) {
        mHeaderLayout = headerLayout;
    }

    public OnScrollListener getScrollListener() {
        return mScrollListener;
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * While t is less than the header height, the header moves up by t: with a height of 200 and t
     * at 50, it sits at -50. On the scroll that first reaches the height (oldt below it), the
     * header is pinned at minus its height. Later scrolls past that point leave it where it is.
     * The listener is called after the header update, with the same four values.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mHeaderLayout != null) {
            if (t<mHeaderLayout.getHeight()) {
                mHeaderLayout.setTranslationY(-t);
            }else if(oldt < mHeaderLayout.getHeight()){
                mHeaderLayout.setTranslationY(-mHeaderLayout.getHeight());
            }
        }
        if (mScrollListener!=null) {
            mScrollListener.onScroll(l,t,oldl,oldt);
        }
    }

    public interface OnScrollListener {
        void onScroll(int l,int t,int oldl, int oldt);
    }
}
