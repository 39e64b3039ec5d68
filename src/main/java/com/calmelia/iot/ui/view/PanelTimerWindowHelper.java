/*
 * Shows a popup where the user sets a device's shutdown timer in whole hours and sends the chosen
 * value as a command. On its first call, showWindow builds the popup through initTimerWindow,
 * which inflates the layout, binds the views and sizes the window from the screen width. Each
 * showWindow then clears mHasControl and fills the views from the device data. updateTimerWindow
 * can be called again while the popup is open, but it stops overwriting the views once the user
 * has pressed minus or add. OK sends the displayed number, notifies the listener and dismisses the
 * popup.
 */
package com.calmelia.iot.ui.view;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmelia.iot.R;
import com.calmelia.iot.model.DevVo;
import com.calmelia.iot.model.McuDataAirpal;
import com.calmelia.iot.util.MenuKeyUtils;
import com.calmelia.iot.util.PublicUtil;
import com.calmelia.iotsdk.app.base.AbsBaseActivity;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;

public class PanelTimerWindowHelper {

    @Bind(R.id.tv_timer_state)
    TextView tvTimerState;
    @Bind(R.id.btn_timer_minus)
    Button btnTimerMinus;
    @Bind(R.id.tv_timer_value)
    TextView tvTimerValue;
    @Bind(R.id.btn_timer_add)
    Button btnTimerAdd;
    @Bind(R.id.rl_timeSet)
    PercentRelativeLayout rlTimeSet;
    @Bind(R.id.cb_timer_off)
    RadioButton cbTimerOff;
    @Bind(R.id.cb_timer_on)
    RadioButton cbTimerOn;
    @Bind(R.id.btn_timer_cancel)
    Button btnTimerCancel;
    @Bind(R.id.btn_timer_ok)
    Button btnTimerOk;

    private PopupWindow mTimerWindow;

    private DevVo<McuDataAirpal> mDevVo;
    /**
     * Set to true by minus or add. While it is true, updateTimerWindow keeps the user's pending
     * value on screen. showWindow resets it to false.
     */
    private boolean mHasControl = false;
    /**
     * The activity is held weakly. The Toast calls and doSendCommand receive mActivityRef.get(),
     * which is null once the activity has been collected.
     */
    private WeakReference<AbsBaseActivity> mActivityRef;
    private boolean mHasNavBar;
    private int mWindowWidth;
    private OnCmdSendListener mSendListener;


    /**
     * The popup size comes from the screen width. For example, a width of 1080 gives a popup of
     * 850 by 490 px after the int casts truncate 850.8 and 490.86.
     */
    public void initTimerWindow(final AbsBaseActivity activity, final DevVo<McuDataAirpal> devVo) {
        WindowManager wm = activity.getWindowManager();
        mWindowWidth = wm.getDefaultDisplay().getWidth();
        mHasNavBar = MenuKeyUtils.checkDeviceHasNavigationBar(activity);

        mActivityRef = new WeakReference<>(activity);
        View contentView = activity.getLayoutInflater().inflate(R.layout.dlg_ctrl_timer, null);
        // Binding must happen before updateTimerWindow, because that method writes to the bound
        // text views.
        ButterKnife.bind(this, contentView);
        updateTimerWindow(devVo);

        mTimerWindow = new PopupWindow(contentView,
                (int) (mWindowWidth * 0.7878),
                (int) (mWindowWidth * 0.4545), true);
        mTimerWindow.setTouchable(true);

        mTimerWindow.setBackgroundDrawable(activity.getResources()
                .getDrawable(R.drawable.btn_bg_normal));
        // The background drawable is set and then made fully transparent, so only the inflated
        // content is visible.
        mTimerWindow.getBackground().setAlpha(0);
    }

    public void showWindow(View parent, AbsBaseActivity activity,
                           DevVo<McuDataAirpal> devVo, OnCmdSendListener listener) {
        if (mTimerWindow == null) {
            initTimerWindow(activity, devVo);
        }
        mSendListener = listener;

        // Clearing the flag before the update makes each opening show the device's current timer
        // rather than edits left over from the last, unconfirmed opening.
        mHasControl = false;
        updateTimerWindow(devVo);
        // The offset above the bottom edge also scales with the width. For a width of 1080 it is
        // 224 px with a navigation bar and 80 px without one.
        mTimerWindow.showAtLocation(parent,
                Gravity.BOTTOM, 0, mHasNavBar ? (int) (mWindowWidth * 0.2076)
                        : (int) (mWindowWidth * 0.0744));
    }


    public boolean isShow() {
        return mTimerWindow != null && mTimerWindow.isShowing();
    }

    /**
     * mDevVo is stored even when the method returns early, so OK always sends to the most recently
     * passed device. getTimer() is divided by 60 with integer division, so 150 shows as 2.
     */
    public void updateTimerWindow(DevVo<McuDataAirpal> devVo) {
        mDevVo = devVo;
        // The null check on devVo runs first, so the check on mDevVo.data never dereferences null.
        if (devVo == null || mDevVo.data == null || mHasControl) {
            return;
        }
        McuDataAirpal data = mDevVo.data;
        tvTimerValue.setText("" + data.getTimer() / 60);
        if (data.getTimer() > 0) {
            tvTimerState.setText("定时关机已开启");
        } else {
            tvTimerState.setText("定时已关闭");
        }

    }


    @OnClick({R.id.btn_timer_minus, R.id.btn_timer_add, R.id.cb_timer_off, R.id.cb_timer_on,
            R.id.btn_timer_cancel, R.id.btn_timer_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_timer_minus:
                mHasControl = true;
                // The text view is the only place the pending hours are kept. The value is read
                // back from it and written back after each change.
                int timer = Integer.parseInt(tvTimerValue.getText().toString());
                // The value cannot go below 0. Going from 1 down to 0 shows the cancel text.
                // Pressing minus again at 0 shows a toast and leaves the value at 0.
                if (timer > 0) {
                    timer--;
                    tvTimerState.setText(timer > 0
                            ? timer + "小时后关机" : "关闭定时");
                } else {
                    Toast.makeText(mActivityRef.get(), "不能再减了哦!", Toast.LENGTH_SHORT).show();
                }
                tvTimerValue.setText("" + timer);

                break;
            case R.id.btn_timer_add:
                mHasControl = true;
                int time = Integer.parseInt(tvTimerValue.getText().toString());
                // The value cannot go above McuDataAirpal.VALUE_TIMER_CMD_MAX. At the cap, add
                // shows a toast and the number stays the same.
                if (time < McuDataAirpal.VALUE_TIMER_CMD_MAX) {
                    time++;
                    tvTimerState.setText(time + "小时后关机");
                } else {
                    Toast.makeText(mActivityRef.get(), "不能再加了哦!", Toast.LENGTH_SHORT).show();
                }
                tvTimerValue.setText("" + time);
                break;
            case R.id.btn_timer_cancel:
                // Cancel only closes the popup. Nothing is sent, and the next showWindow discards
                // the edit.
                mTimerWindow.dismiss();
                break;
            case R.id.btn_timer_ok:
                // A fresh McuDataAirpal with only timer set is sent, and timer takes the number
                // exactly as displayed.
                McuDataAirpal timerData = new McuDataAirpal();

                timerData.timer = Integer.parseInt(tvTimerValue.getText().toString());

                PublicUtil.doSendCommand(mActivityRef.get(), mDevVo, timerData);
                if (mSendListener != null) {
                    // The listener runs after the send call returns and receives the same value.
                    mSendListener.onCmdSend(timerData.timer);
                }
                mTimerWindow.dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller of showWindow to learn which timer value OK sent.
     */
    public interface OnCmdSendListener {
        void onCmdSend(int timer);
    }

}
