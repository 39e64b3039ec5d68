/*
 * Binds the views and click handlers of a DevDetailActivity to its fields and methods, and
 * releases those fields again. bind looks up each view by id in the given source, casts it to the
 * field's type and stores it on the target. For four buttons it also installs a click listener
 * that calls the matching activity method. unbind sets the view fields back to null and leaves the
 * click listeners in place.
 */
package com.calmelia.iot.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmelia.iot.R;
import com.calmelia.iot.ui.view.ScrollWebView;
import com.calmelia.iot.ui.view.ShadeColorRelativeLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * T is bounded by DevDetailActivity, so every field and handler method named here must exist on
 * that activity and be visible from this package.
 */
public class DevDetailActivity$$ViewBinder<T extends DevDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so any id missing from the source layout makes binding
   * fail at once instead of leaving a null field. The quoted text names the field or method and is
   * only used to describe that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found and then cast in two steps, so a view whose class does not match the
    // declared field type fails at the cast, with the same description.
    view = finder.findRequiredView(source, R.id.wv_main_device, "field 'wvMainDevice'");
    target.wvMainDevice = finder.castView(view, R.id.wv_main_device, "field 'wvMainDevice'");
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rlToolbar'");
    target.rlToolbar = finder.castView(view, R.id.rl_toolbar, "field 'rlToolbar'");
    view = finder.findRequiredView(source, R.id.vp_ctrl_panel, "field 'vpPanel'");
    target.vpPanel = finder.castView(view, R.id.vp_ctrl_panel, "field 'vpPanel'");
    view = finder.findRequiredView(source, R.id.ll_point_group, "field 'pllPointGroup'");
    target.pllPointGroup = finder.castView(view, R.id.ll_point_group, "field 'pllPointGroup'");
    view = finder.findRequiredView(source, R.id.iv_select_point, "field 'ivSelectPoint'");
    target.ivSelectPoint = finder.castView(view, R.id.iv_select_point, "field 'ivSelectPoint'");
    view = finder.findRequiredView(source, R.id.tv_main_mode, "field 'tvMainMode'");
    target.tvMainMode = finder.castView(view, R.id.tv_main_mode, "field 'tvMainMode'");
    view = finder.findRequiredView(source, R.id.tv_main_fanspeed, "field 'tvMainFanspeed'");
    target.tvMainFanspeed = finder.castView(view, R.id.tv_main_fanspeed, "field 'tvMainFanspeed'");
    view = finder.findRequiredView(source, R.id.tv_main_timer, "field 'tvMainTimer'");
    target.tvMainTimer = finder.castView(view, R.id.tv_main_timer, "field 'tvMainTimer'");
    view = finder.findRequiredView(source, R.id.tv_main_err_power_off, "field 'tvMainErrPowerOff'");
    target.tvMainErrPowerOff = finder.castView(view, R.id.tv_main_err_power_off, "field 'tvMainErrPowerOff'");
    view = finder.findRequiredView(source, R.id.tv_main_err_offline, "field 'tvMainErrOffline'");
    target.tvMainErrOffline = finder.castView(view, R.id.tv_main_err_offline, "field 'tvMainErrOffline'");
    view = finder.findRequiredView(source, R.id.iv_main_anion, "field 'ivMainAnion'");
    target.ivMainAnion = finder.castView(view, R.id.iv_main_anion, "field 'ivMainAnion'");
    view = finder.findRequiredView(source, R.id.iv_main_childlock, "field 'ivMainChildlock'");
    target.ivMainChildlock = finder.castView(view, R.id.iv_main_childlock, "field 'ivMainChildlock'");
    view = finder.findRequiredView(source, R.id.iv_main_uv, "field 'ivMainUv'");
    target.ivMainUv = finder.castView(view, R.id.iv_main_uv, "field 'ivMainUv'");
    view = finder.findRequiredView(source, R.id.rl_main_panel, "field 'rlMainPanel'");
    target.rlMainPanel = finder.castView(view, R.id.rl_main_panel, "field 'rlMainPanel'");
    view = finder.findRequiredView(source, R.id.pll_main, "field 'pllMain'");
    target.pllMain = finder.castView(view, R.id.pll_main, "field 'pllMain'");
    view = finder.findRequiredView(source, R.id.tv_main_loading, "field 'tvMainLoading'");
    target.tvMainLoading = finder.castView(view, R.id.tv_main_loading, "field 'tvMainLoading'");
    view = finder.findRequiredView(source, R.id.tv_network_hint, "field 'tvNetworkHint'");
    target.tvNetworkHint = finder.castView(view, R.id.tv_network_hint, "field 'tvNetworkHint'");
    // The refresh button is the only view that gets both a field and a click handler, which is why
    // its description names both.
    view = finder.findRequiredView(source, R.id.btn_network_refresh, "field 'btnNetworkRefresh' and method 'onWebRefreshClick'");
    target.btnNetworkRefresh = finder.castView(view, R.id.btn_network_refresh, "field 'btnNetworkRefresh'");
    // The listener keeps the final target, so a click after unbind still calls into the activity.
    // DebouncingOnClickListener holds back repeated clicks before doClick runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWebRefreshClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_main_info, "field 'llMainInfo'");
    target.llMainInfo = finder.castView(view, R.id.ll_main_info, "field 'llMainInfo'");
    // The three toolbar buttons get no field, only a listener, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_toolbar_share, "method 'onShareClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShareClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_toolbar_menu, "method 'onMenuClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuClick();
        }
      });
  }

  /**
   * Only the 19 view fields are cleared. Listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.wvMainDevice = null;
    target.rlToolbar = null;
    target.vpPanel = null;
    target.pllPointGroup = null;
    target.ivSelectPoint = null;
    target.tvMainMode = null;
    target.tvMainFanspeed = null;
    target.tvMainTimer = null;
    target.tvMainErrPowerOff = null;
    target.tvMainErrOffline = null;
    target.ivMainAnion = null;
    target.ivMainChildlock = null;
    target.ivMainUv = null;
    target.rlMainPanel = null;
    target.pllMain = null;
    target.tvMainLoading = null;
    target.tvNetworkHint = null;
    target.btnNetworkRefresh = null;
    target.llMainInfo = null;
  }
}
