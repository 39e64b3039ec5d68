/*
 * Connects MainActivity's layout to its fields and click handlers. bind looks up each view by
 * resource id in the given source and stores it in the matching field of the target. Clickable
 * views also get a debouncing listener that calls the target's handler. unbind clears the stored
 * fields afterwards.
 */
package com.calmelia.iot.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmelia.iot.R;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MainActivity$$ViewBinder<T extends com.calmelia.iot.ui.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids makes findRequiredView fail with
   * the quoted description naming the field or method that needed it. castView then converts the
   * view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The add button is both stored and wired, so one lookup serves the field and the click
    // handler.
    view = finder.findRequiredView(source, R.id.btn_toolbar_add, "field 'ibAddDev' and method 'onAddClick'");
    target.ibAddDev = finder.castView(view, R.id.btn_toolbar_add, "field 'ibAddDev'");
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so taps that land together call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main_empty, "field 'mRlMainEmpty'");
    target.mRlMainEmpty = finder.castView(view, R.id.rl_main_empty, "field 'mRlMainEmpty'");
    view = finder.findRequiredView(source, R.id.tv_empty_add, "field 'mTvEmptyAdd' and method 'onEmptyAddClick'");
    target.mTvEmptyAdd = finder.castView(view, R.id.tv_empty_add, "field 'mTvEmptyAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyAddClick();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_main_dev, "field 'mLvMainDev'");
    target.mLvMainDev = finder.castView(view, R.id.lv_main_dev, "field 'mLvMainDev'");
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rlMain'");
    target.rlMain = finder.castView(view, R.id.rl_main, "field 'rlMain'");
    view = finder.findRequiredView(source, R.id.ptr_main_dev, "field 'mPtrMainDev'");
    target.mPtrMainDev = finder.castView(view, R.id.ptr_main_dev, "field 'mPtrMainDev'");
    view = finder.findRequiredView(source, R.id.rl_main_network, "field 'mRlMainNetwork'");
    target.mRlMainNetwork = finder.castView(view, R.id.rl_main_network, "field 'mRlMainNetwork'");
    // The menu and network refresh buttons are only wired to handlers; no field keeps a reference
    // to them.
    view = finder.findRequiredView(source, R.id.btn_toolbar_menu, "method 'onMenuClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_network_refresh, "method 'onRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
  }

  /**
   * Clears only the seven view fields so the activity stops holding them; the click listeners set
   * in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ibAddDev = null;
    target.mRlMainEmpty = null;
    target.mTvEmptyAdd = null;
    target.mLvMainDev = null;
    target.rlMain = null;
    target.mPtrMainDev = null;
    target.mRlMainNetwork = null;
  }
}
