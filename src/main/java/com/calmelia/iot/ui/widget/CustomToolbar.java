/*
 * A compound toolbar that inflates toolbar_comm into itself, binds its child views with
 * ButterKnife, then applies the barStyle, barTitle and barRightText XML attributes. The style
 * decides which of the center image and the add, menu, share and back buttons are visible. The
 * title and right-text setters skip null or empty strings, so an earlier value stays. The back
 * button forwards to the hosting Activity's onBackPressed.
 */
package com.calmelia.iot.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmelia.iot.R;

/**
 * 定制Toolbar
 */
public class CustomToolbar extends LinearLayout {
    /**
     * Style codes match the integer values read from the barStyle attribute; 3 (back) is the
     * default both here and when the attribute is absent.
     */
    private static final int STYLE_MAIN = 1;
    private static final int STYLE_SHARE = 2;
    private static final int STYLE_BACK = 3;
    private static final int STYLE_MENU = 4;
    /**
     * Only getStyle reads this; visibility is applied once in setStyle and not re-read from here.
     */
    private int style = STYLE_BACK;
    private String title;
    private String txtRight;
    @Bind(R.id.btn_toolbar_back)
    Button btnToolbarBack;
    @Bind(R.id.btn_toolbar_menu)
    Button btnToolbarMenu;
    @Bind(R.id.btn_toolbar_add)
    Button btnToolbarAdd;
    @Bind(R.id.btn_toolbar_share)
    Button btnToolbarShare;
    @Bind(R.id.tv_toolbar_right)
    TextView tvToolbarRight;
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.iv_toolbar_center)
    ImageView ivToolbarCenter;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot true makes the layout's views children of this LinearLayout. It must happen
        // before ButterKnife.bind, which looks up the bound ids among those children, and before
        // setStyle, which dereferences them.
        LayoutInflater.from(context).inflate(R.layout.toolbar_comm, this, true);
        ButterKnife.bind(this);

        // With attrs null (the one- and two-argument constructors may pass it), the reads below
        // yield their defaults: style 3 and null strings, which the setters ignore.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomToolbar);
        setStyle(ta.getInt(R.styleable.CustomToolbar_barStyle, STYLE_BACK));
        setTitle(ta.getString(R.styleable.CustomToolbar_barTitle));
        setTxtRight(ta.getString(R.styleable.CustomToolbar_barRightText));
        // Returns the TypedArray to the framework pool, so it must come after the last read from
        // ta.
        ta.recycle();

    }

    @OnClick(R.id.btn_toolbar_back)
    void onBackClick() {
        // Only an Activity has onBackPressed; if the view was created with a context that is not
        // itself an Activity, the click does nothing.
        if (getContext() != null && getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }
    /**
     * Each handled case sets all five views, so switching between styles 2, 3 and 4 never leaves a
     * view from the previous style showing.
     */
    public void setStyle(int style) {
        this.style = style;
        switch (style) {
            case STYLE_SHARE:
                ivToolbarCenter.setVisibility(GONE);
                btnToolbarAdd.setVisibility(GONE);
                btnToolbarMenu.setVisibility(GONE);
                btnToolbarShare.setVisibility(VISIBLE);
                btnToolbarBack.setVisibility(VISIBLE);
                break;
            case STYLE_BACK:
                ivToolbarCenter.setVisibility(GONE);
                btnToolbarAdd.setVisibility(GONE);
                btnToolbarMenu.setVisibility(GONE);
                btnToolbarShare.setVisibility(GONE);
                btnToolbarBack.setVisibility(VISIBLE);
                break;
            case STYLE_MENU:
                ivToolbarCenter.setVisibility(VISIBLE);
                btnToolbarAdd.setVisibility(VISIBLE);
                btnToolbarMenu.setVisibility(VISIBLE);
                btnToolbarShare.setVisibility(GONE);
                btnToolbarBack.setVisibility(GONE);
                break;
        }
    }

    public int getStyle() {
        return style;
    }

    /**
     * A null or empty title is ignored, so the earlier title stays and this setter cannot clear
     * it. bringToFront moves the TextView to the end of its parent's child order, so it draws
     * above overlapping siblings.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            tvToolbarTitle.setText(title);
            tvToolbarTitle.bringToFront();
        }
    }

    /**
     * Same rule as setTitle: null or empty text is ignored and the earlier text stays.
     */
    public void setTxtRight(String txtRight) {
        if (!TextUtils.isEmpty(txtRight)) {
            this.txtRight = txtRight;
            tvToolbarRight.setText(txtRight);
            tvToolbarRight.bringToFront();
        }
    }

    /**
     * The listener is attached whether or not right text was ever set; the visibility of
     * tvToolbarRight is not changed here.
     */
    public void setRightTxtOnClick(OnClickListener listener) {
        tvToolbarRight.setOnClickListener(listener);
    }

    public String getTitle() {
        return title;
    }
}
