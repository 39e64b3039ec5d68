/*
 * Connects the panel fragment to its inflated layout and disconnects it again. bind finds seven
 * control groups under source: power, mode, fan speed, timer, UV, child lock and anion. Each group
 * is a ring image, a button, a label and a container layout, and bind casts every view to its
 * field type and stores it in the fragment. It also hangs a click listener on each of the seven
 * buttons that calls the fragment's matching handler. unbind sets the same 28 fields back to null.
 * bind has to run before any handler or field is used, and unbind after the layout is torn down.
 */
package com.calmelia.iot.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmelia.iot.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * The bound T extends DevPanelFragment lets the same binder fill subclasses too. It writes the
 * fragment's package-private fields directly, so it has to live in the same package.
 */
public class DevPanelFragment$$ViewBinder<T extends DevPanelFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the root the views are searched under, and finder decides how to search it. Every
     * view here is required, so a layout lacking any of these ids makes findRequiredView throw and
     * stops binding part-way. The quoted field or method name appears in the error text.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // 电源
        View ivCirclePower = (View) finder.findRequiredView(source, R.id.iv_circle_power, "field 'mIvCirclePower'");
        // castView checks the found view against the field's type and throws, naming the field, if
        // it differs. This happens, for example, if iv_circle_power were turned into a plain View
        // in the layout.
        target.mIvCirclePower = (ImageView) finder.castView(ivCirclePower, R.id.iv_circle_power, "field 'mIvCirclePower'");
        // One lookup serves both the field and the click handler, so the description names both.
        // The same View is reused for the listener below rather than searched again.
        View btnPanelPower = (View) finder.findRequiredView(source, R.id.btn_panel_power, "field 'mBtnPanelPower' and method 'onPowerClick'");
        target.mBtnPanelPower = (ImageButton) finder.castView(btnPanelPower, R.id.btn_panel_power, "field 'mBtnPanelPower'");
        // DebouncingOnClickListener forwards a click to doClick only when it does not come too
        // soon after a previous one. This keeps a double tap from sending the toggle command
        // twice.
        btnPanelPower.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // onPowerClick takes no arguments, so the clicked view is dropped here.
                target.onPowerClick();
            }
        });
        View tvPanelPower = (View) finder.findRequiredView(source, R.id.tv_panel_power, "field 'mTvPanelPower'");
        target.mTvPanelPower = (TextView) finder.castView(tvPanelPower, R.id.tv_panel_power, "field 'mTvPanelPower'");
        View rlCtrlPower = (View) finder.findRequiredView(source, R.id.rl_ctrl_power, "field 'mRlCtrlPower'");
        // The container is what the fragment shows or hides to put this group on the first or
        // second pager page.
        target.mRlCtrlPower = (PercentRelativeLayout) finder.castView(rlCtrlPower, R.id.rl_ctrl_power, "field 'mRlCtrlPower'");

        // 模式
        View ivCircleMode = (View) finder.findRequiredView(source, R.id.iv_circle_mode, "field 'mIvCircleMode'");
        target.mIvCircleMode = (ImageView) finder.castView(ivCircleMode, R.id.iv_circle_mode, "field 'mIvCircleMode'");
        View btnPanelMode = (View) finder.findRequiredView(source, R.id.btn_panel_mode, "field 'mBtnPanelMode' and method 'onModeClick'");
        target.mBtnPanelMode = (ImageButton) finder.castView(btnPanelMode, R.id.btn_panel_mode, "field 'mBtnPanelMode'");
        btnPanelMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // onModeClick takes the clicked View, so it is passed through; the fan speed and
                // timer handlers receive it the same way.
                target.onModeClick(view);
            }
        });
        View tvPanelMode = (View) finder.findRequiredView(source, R.id.tv_panel_mode, "field 'mTvPanelMode'");
        target.mTvPanelMode = (TextView) finder.castView(tvPanelMode, R.id.tv_panel_mode, "field 'mTvPanelMode'");
        View rlCtrlMode = (View) finder.findRequiredView(source, R.id.rl_ctrl_mode, "field 'mRlCtrlMode'");
        target.mRlCtrlMode = (PercentRelativeLayout) finder.castView(rlCtrlMode, R.id.rl_ctrl_mode, "field 'mRlCtrlMode'");
        // 风速
        View ivCircleFanspeed = (View) finder.findRequiredView(source, R.id.iv_circle_fanspeed, "field 'mIvCircleFanspeed'");
        target.mIvCircleFanspeed = (ImageView) finder.castView(ivCircleFanspeed, R.id.iv_circle_fanspeed, "field 'mIvCircleFanspeed'");
        // As with power and mode, the description names the handler, since a missing button breaks
        // both the field and the click binding.
        View btnPanelFanspeed = (View) finder.findRequiredView(source, R.id.btn_panel_fanspeed, "field 'mBtnPanelFanspeed' and method 'onFanspeedClick'");
        target.mBtnPanelFanspeed = (ImageButton) finder.castView(btnPanelFanspeed, R.id.btn_panel_fanspeed, "field 'mBtnPanelFanspeed'");
        btnPanelFanspeed.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFanspeedClick(view);
            }
        });
        View tvPanelFanspeed = (View) finder.findRequiredView(source, R.id.tv_panel_fanspeed, "field 'mTvPanelFanspeed'");
        target.mTvPanelFanspeed = (TextView) finder.castView(tvPanelFanspeed, R.id.tv_panel_fanspeed, "field 'mTvPanelFanspeed'");
        View rlCtrlFanspeed = (View) finder.findRequiredView(source, R.id.rl_ctrl_fanspeed, "field 'mRlCtrlFanspeed'");
        // Every group is filled even if the page later hides it, so all 28 fields are non-null
        // once bind returns.
        target.mRlCtrlFanspeed = (PercentRelativeLayout) finder.castView(rlCtrlFanspeed, R.id.rl_ctrl_fanspeed, "field 'mRlCtrlFanspeed'");
        // 计时
        View ivCircleTimer = (View) finder.findRequiredView(source, R.id.iv_circle_timer, "field 'mIvCircleTimer'");
        target.mIvCircleTimer = (ImageView) finder.castView(ivCircleTimer, R.id.iv_circle_timer, "field 'mIvCircleTimer'");
        View btnPanelTimer = (View) finder.findRequiredView(source, R.id.btn_panel_timer, "field 'mBtnPanelTimer' and method 'onTimerClick'");
        target.mBtnPanelTimer = (ImageButton) finder.castView(btnPanelTimer, R.id.btn_panel_timer, "field 'mBtnPanelTimer'");
        btnPanelTimer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTimerClick(view);
            }
        });
        View tvPanelTimer = (View) finder.findRequiredView(source, R.id.tv_panel_timer, "field 'mTvPanelTimer'");
        target.mTvPanelTimer = (TextView) finder.castView(tvPanelTimer, R.id.tv_panel_timer, "field 'mTvPanelTimer'");
        View rlCtrlTimer = (View) finder.findRequiredView(source, R.id.rl_ctrl_timer, "field 'mRlCtrlTimer'");
        target.mRlCtrlTimer = (PercentRelativeLayout) finder.castView(rlCtrlTimer, R.id.rl_ctrl_timer, "field 'mRlCtrlTimer'");
        // 紫外线消毒
        View ivCircleUv = (View) finder.findRequiredView(source, R.id.iv_circle_uv, "field 'mIvCircleUv'");
        target.mIvCircleUv = (ImageView) finder.castView(ivCircleUv, R.id.iv_circle_uv, "field 'mIvCircleUv'");
        View btnPanelUv = (View) finder.findRequiredView(source, R.id.btn_panel_uv, "field 'mBtnPanelUv' and method 'onUvClick'");
        target.mBtnPanelUv = (ImageButton) finder.castView(btnPanelUv, R.id.btn_panel_uv, "field 'mBtnPanelUv'");
        btnPanelUv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // UV, child lock and anion handlers take no view argument, like power.
                target.onUvClick();
            }
        });
        View tvPanelUv = (View) finder.findRequiredView(source, R.id.tv_panel_uv, "field 'mTvPanelUv'");
        target.mTvPanelUv = (TextView) finder.castView(tvPanelUv, R.id.tv_panel_uv, "field 'mTvPanelUv'");
        View rlCtrlUv = (View) finder.findRequiredView(source, R.id.rl_ctrl_uv, "field 'mRlCtrlUv'");
        target.mRlCtrlUv = (PercentRelativeLayout) finder.castView(rlCtrlUv, R.id.rl_ctrl_uv, "field 'mRlCtrlUv'");
        // 童锁
        View ivCircleChildlock = (View) finder.findRequiredView(source, R.id.iv_circle_childlock, "field 'mIvCircleChildlock'");
        target.mIvCircleChildlock = (ImageView) finder.castView(ivCircleChildlock, R.id.iv_circle_childlock, "field 'mIvCircleChildlock'");
        // Child lock is bound exactly like the others. The fragment, not this binder, decides that
        // this button stays usable while the panel looks locked.
        View btnPanelChildlock = (View) finder.findRequiredView(source, R.id.btn_panel_childlock, "field 'mBtnPanelChildlock' and method 'onChildLockClick'");
        target.mBtnPanelChildlock = (ImageButton) finder.castView(btnPanelChildlock, R.id.btn_panel_childlock, "field 'mBtnPanelChildlock'");
        btnPanelChildlock.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onChildLockClick();
            }
        });
        View tvPanelChildlock = (View) finder.findRequiredView(source, R.id.tv_panel_childlock, "field 'mTvPanelChildlock'");
        target.mTvPanelChildlock = (TextView) finder.castView(tvPanelChildlock, R.id.tv_panel_childlock, "field 'mTvPanelChildlock'");
        View rlCtrlChildlock = (View) finder.findRequiredView(source, R.id.rl_ctrl_childlock, "field 'mRlCtrlChildlock'");
        target.mRlCtrlChildlock = (PercentRelativeLayout) finder.castView(rlCtrlChildlock, R.id.rl_ctrl_childlock, "field 'mRlCtrlChildlock'");
        // 负离子
        View ivCircleAnion = (View) finder.findRequiredView(source, R.id.iv_circle_anion, "field 'mIvCircleAnion'");
        target.mIvCircleAnion = (ImageView) finder.castView(ivCircleAnion, R.id.iv_circle_anion, "field 'mIvCircleAnion'");
        View btnPanelAnion = (View) finder.findRequiredView(source, R.id.btn_panel_anion, "field 'mBtnPanelAnion' and method 'onAnionClick'");
        target.mBtnPanelAnion = (ImageButton) finder.castView(btnPanelAnion, R.id.btn_panel_anion, "field 'mBtnPanelAnion'");
        btnPanelAnion.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAnionClick();
            }
        });
        View tvPanelAnion = (View) finder.findRequiredView(source, R.id.tv_panel_anion, "field 'mTvPanelAnion'");
        target.mTvPanelAnion = (TextView) finder.castView(tvPanelAnion, R.id.tv_panel_anion, "field 'mTvPanelAnion'");
        View rlCtrlAnion = (View) finder.findRequiredView(source, R.id.rl_ctrl_anion, "field 'mRlCtrlAnion'");
        // Last of the 28 assignments. The order of the groups only decides which missing id is
        // reported first.
        target.mRlCtrlAnion = (PercentRelativeLayout) finder.castView(rlCtrlAnion, R.id.rl_ctrl_anion, "field 'mRlCtrlAnion'");
    }

    /**
     * Only clears the fragment's references; the listeners set in bind stay on the views. Any
     * fragment code that touches these fields after unbind sees null.
     */
    @Override
    public void unbind(T target) {
        // Cleared group by group in the same order as bind, four fields per control.
        target.mIvCirclePower = null;
        target.mBtnPanelPower = null;
        target.mTvPanelPower = null;
        target.mRlCtrlPower = null;

        target.mIvCircleMode = null;
        target.mBtnPanelMode = null;
        target.mTvPanelMode = null;
        target.mRlCtrlMode = null;

        target.mIvCircleFanspeed = null;
        target.mBtnPanelFanspeed = null;
        target.mTvPanelFanspeed = null;
        target.mRlCtrlFanspeed = null;

        target.mIvCircleTimer = null;
        target.mBtnPanelTimer = null;
        target.mTvPanelTimer = null;
        target.mRlCtrlTimer = null;

        target.mIvCircleUv = null;
        target.mBtnPanelUv = null;
        target.mTvPanelUv = null;
        target.mRlCtrlUv = null;

        target.mIvCircleChildlock = null;
        target.mBtnPanelChildlock = null;
        target.mTvPanelChildlock = null;
        target.mRlCtrlChildlock = null;

        target.mIvCircleAnion = null;
        target.mBtnPanelAnion = null;
        target.mTvPanelAnion = null;
        target.mRlCtrlAnion = null;
    }
}
