/*
 * Binds CustomToolbar's view fields from a root view. bind looks up each required id, casts it
 * into the matching field and wires the back button's click to onBackClick. unbind clears every
 * field again. The view variable is reused for each lookup.
 */
package com.calmelia.iot.ui.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmelia.iot.R;

public class CustomToolbar$$ViewBinder<T extends CustomToolbar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'btnToolbarBack' and method 'onBackClick'");
    target.btnToolbarBack = finder.castView(view, R.id.btn_toolbar_back, "field 'btnToolbarBack'");
    // ButterKnife's DebouncingOnClickListener ignores a second click that comes straight after the
    // first, so a fast double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // The remaining views are only stored in their fields; no listeners are set on them.
    view = finder.findRequiredView(source, R.id.btn_toolbar_menu, "field 'btnToolbarMenu'");
    target.btnToolbarMenu = finder.castView(view, R.id.btn_toolbar_menu, "field 'btnToolbarMenu'");
    view = finder.findRequiredView(source, R.id.btn_toolbar_add, "field 'btnToolbarAdd'");
    target.btnToolbarAdd = finder.castView(view, R.id.btn_toolbar_add, "field 'btnToolbarAdd'");
    view = finder.findRequiredView(source, R.id.btn_toolbar_share, "field 'btnToolbarShare'");
    target.btnToolbarShare = finder.castView(view, R.id.btn_toolbar_share, "field 'btnToolbarShare'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_right, "field 'tvToolbarRight'");
    target.tvToolbarRight = finder.castView(view, R.id.tv_toolbar_right, "field 'tvToolbarRight'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.iv_toolbar_center, "field 'ivToolbarCenter'");
    target.ivToolbarCenter = finder.castView(view, R.id.iv_toolbar_center, "field 'ivToolbarCenter'");
  }

  /**
   * Clears the fields so the toolbar no longer holds its views; the back button's click listener
   * stays on the view.
   */
  @Override public void unbind(T target) {
    target.btnToolbarBack = null;
    target.btnToolbarMenu = null;
    target.btnToolbarAdd = null;
    target.btnToolbarShare = null;
    target.tvToolbarRight = null;
    target.tvToolbarTitle = null;
    target.ivToolbarCenter = null;
  }
}
