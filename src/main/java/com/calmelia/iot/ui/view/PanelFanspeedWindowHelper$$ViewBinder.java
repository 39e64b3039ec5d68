/*
 * Wires the fan-speed popup's layout views into a PanelFanspeedWindowHelper. bind looks up eight
 * required views by id, stores each in the matching target field and attaches listeners that
 * forward touch and click events to the target's handlers. unbind clears those fields again. bind
 * must run on the inflated popup layout before the target reads any of its view fields, and the
 * target's own code starts it through ButterKnife.bind.
 */
package com.calmelia.iot.ui.view;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmelia.iot.R;

public class PanelFanspeedWindowHelper$$ViewBinder<T extends PanelFanspeedWindowHelper> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field and method description when the id is
   * absent from source, so every listed id has to exist in the layout; castView then converts the
   * found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_fanspeed_set, "field 'sbFanspeedSet' and method 'onSeekbarTouch'");
    target.sbFanspeedSet = finder.castView(view, R.id.sb_fanspeed_set, "field 'sbFanspeedSet'");
    // The value returned here decides whether the touch is consumed; onSeekbarTouch returns false,
    // so the SeekBar still gets the drag after the control flag is raised.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onSeekbarTouch();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fanspeed_l1, "field 'tvFanspeedL1' and method 'onClick'");
    target.tvFanspeedL1 = finder.castView(view, R.id.tv_fanspeed_l1, "field 'tvFanspeedL1'");
    // All five level labels share one onClick handler that switches on the clicked view's id;
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fanspeed_l2, "field 'tvFanspeedL2' and method 'onClick'");
    target.tvFanspeedL2 = finder.castView(view, R.id.tv_fanspeed_l2, "field 'tvFanspeedL2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fanspeed_l3, "field 'tvFanspeedL3' and method 'onClick'");
    target.tvFanspeedL3 = finder.castView(view, R.id.tv_fanspeed_l3, "field 'tvFanspeedL3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fanspeed_l4, "field 'tvFanspeedL4' and method 'onClick'");
    target.tvFanspeedL4 = finder.castView(view, R.id.tv_fanspeed_l4, "field 'tvFanspeedL4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fanspeed_l5, "field 'tvFanspeedL5' and method 'onClick'");
    target.tvFanspeedL5 = finder.castView(view, R.id.tv_fanspeed_l5, "field 'tvFanspeedL5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel and OK call handlers with no arguments, so the clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.btn_fanspeed_cancel, "field 'btnFanspeedCancel' and method 'onCanaleClick'");
    target.btnFanspeedCancel = finder.castView(view, R.id.btn_fanspeed_cancel, "field 'btnFanspeedCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCanaleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fanspeed_ok, "field 'btnFanspeedOk' and method 'onOkClick'");
    target.btnFanspeedOk = finder.castView(view, R.id.btn_fanspeed_ok, "field 'btnFanspeedOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.sbFanspeedSet = null;
    target.tvFanspeedL1 = null;
    target.tvFanspeedL2 = null;
    target.tvFanspeedL3 = null;
    target.tvFanspeedL4 = null;
    target.tvFanspeedL5 = null;
    target.btnFanspeedCancel = null;
    target.btnFanspeedOk = null;
  }
}
