/*
 * Connects the mode popup's six buttons to a PanelModeWindowHelper. bind finds each button by id,
 * stores it in the target's field and routes every click, including cancel and OK, to the single
 * onClick(View) handler, which tells them apart by id. unbind clears the six fields.
 */
package com.calmelia.iot.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmelia.iot.R;

public class PanelModeWindowHelper$$ViewBinder<T extends PanelModeWindowHelper> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required. A missing one makes findRequiredView fail with the quoted field and
   * method text, and castView converts each view to its field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_mode_manual, "field 'btnModeManual' and method 'onClick'");
    target.btnModeManual = finder.castView(view, R.id.btn_mode_manual, "field 'btnModeManual'");
    // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables itself,
    // so quick double taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mode_auto, "field 'btnModeAuto' and method 'onClick'");
    target.btnModeAuto = finder.castView(view, R.id.btn_mode_auto, "field 'btnModeAuto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mode_sleep, "field 'btnModeSleep' and method 'onClick'");
    target.btnModeSleep = finder.castView(view, R.id.btn_mode_sleep, "field 'btnModeSleep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mode_saving, "field 'btnModeSaving' and method 'onClick'");
    target.btnModeSaving = finder.castView(view, R.id.btn_mode_saving, "field 'btnModeSaving'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mode_cancel, "field 'btnModeCancel' and method 'onClick'");
    target.btnModeCancel = finder.castView(view, R.id.btn_mode_cancel, "field 'btnModeCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mode_ok, "field 'btnModeOk' and method 'onClick'");
    target.btnModeOk = finder.castView(view, R.id.btn_mode_ok, "field 'btnModeOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.btnModeManual = null;
    target.btnModeAuto = null;
    target.btnModeSleep = null;
    target.btnModeSaving = null;
    target.btnModeCancel = null;
    target.btnModeOk = null;
  }
}
