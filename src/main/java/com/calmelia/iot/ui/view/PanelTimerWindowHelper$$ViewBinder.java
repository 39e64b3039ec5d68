/*
 * Connects the views of the timer popup layout to the fields of a PanelTimerWindowHelper and sends
 * their clicks to its onClick. bind looks up each view by id in the source, casts it to the
 * field's type and stores it on the target. For the six clickable views it also installs a
 * listener that forwards to the same onClick, which then branches on the view id. unbind clears
 * the nine fields, so bind must run before the helper reads any of them.
 */
package com.calmelia.iot.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmelia.iot.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class PanelTimerWindowHelper$$ViewBinder<T extends PanelTimerWindowHelper> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: findRequiredView fails with the given description when the id is
   * absent from the source. castView fails in the same way when the view's type does not match the
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_timer_state, "field 'tvTimerState'");
    target.tvTimerState = finder.castView(view, R.id.tv_timer_state, "field 'tvTimerState'");
    view = finder.findRequiredView(source, R.id.btn_timer_minus, "field 'btnTimerMinus' and method 'onClick'");
    target.btnTimerMinus = finder.castView(view, R.id.btn_timer_minus, "field 'btnTimerMinus'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. All six
    // listeners pass the clicked view so onClick can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_timer_value, "field 'tvTimerValue'");
    target.tvTimerValue = finder.castView(view, R.id.tv_timer_value, "field 'tvTimerValue'");
    view = finder.findRequiredView(source, R.id.btn_timer_add, "field 'btnTimerAdd' and method 'onClick'");
    target.btnTimerAdd = finder.castView(view, R.id.btn_timer_add, "field 'btnTimerAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout container is only looked up and cast; it gets no click listener.
    view = finder.findRequiredView(source, R.id.rl_timeSet, "field 'rlTimeSet'");
    target.rlTimeSet = finder.castView(view, R.id.rl_timeSet, "field 'rlTimeSet'");
    view = finder.findRequiredView(source, R.id.cb_timer_off, "field 'cbTimerOff' and method 'onClick'");
    target.cbTimerOff = finder.castView(view, R.id.cb_timer_off, "field 'cbTimerOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_timer_on, "field 'cbTimerOn' and method 'onClick'");
    target.cbTimerOn = finder.castView(view, R.id.cb_timer_on, "field 'cbTimerOn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_timer_cancel, "field 'btnTimerCancel' and method 'onClick'");
    target.btnTimerCancel = finder.castView(view, R.id.btn_timer_cancel, "field 'btnTimerCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_timer_ok, "field 'btnTimerOk' and method 'onClick'");
    target.btnTimerOk = finder.castView(view, R.id.btn_timer_ok, "field 'btnTimerOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views and
   * still point at the target.
   */
  @Override public void unbind(T target) {
    target.tvTimerState = null;
    target.btnTimerMinus = null;
    target.tvTimerValue = null;
    target.btnTimerAdd = null;
    target.rlTimeSet = null;
    target.cbTimerOff = null;
    target.cbTimerOn = null;
    target.btnTimerCancel = null;
    target.btnTimerOk = null;
  }
}
