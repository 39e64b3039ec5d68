/*
 * Shows a bottom-anchored popup for choosing one of five fan-speed levels and sends the chosen
 * level as a device command. showWindow builds the popup on first use through initFanSpeedWindow,
 * then refreshes the seek bar from the device data. setProgress snaps any bar position to a
 * multiple of ten and highlights the matching label. A shared mHasControl flag is raised by any
 * touch on the bar or click on a label, and it stops device updates from overwriting the user's
 * choice until the next showWindow. onOkClick turns the bar position back into a level, sends it,
 * notifies the listener and closes the popup.
 */
package com.calmelia.iot.ui.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.calmelia.iot.R;
import com.calmelia.iot.model.DevVo;
import com.calmelia.iot.model.McuDataAirpal;
import com.calmelia.iot.util.MenuKeyUtils;
import com.calmelia.iot.util.PublicUtil;
import com.calmelia.iotsdk.app.base.AbsBaseActivity;

import java.lang.ref.WeakReference;

public class PanelFanspeedWindowHelper {

    private PopupWindow mFanspeedWindow;
    /**
     * Device from the latest updateFanSpeedWindow call; onOkClick sends its command against it.
     */
    private DevVo<McuDataAirpal> mDevVo;
    /**
     * Held weakly so the helper does not keep the activity alive; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<AbsBaseActivity> mActivityRef;
    private boolean mHasNavBar;
    private int mWindowWidth;
    private boolean mHasControl;//正在操作中，状态不更新
    private OnCmdSendListener mSendListener;

    @Bind(R.id.sb_fanspeed_set)
    SeekBar sbFanspeedSet;
    @Bind(R.id.tv_fanspeed_l1)
    TextView tvFanspeedL1;
    @Bind(R.id.tv_fanspeed_l2)
    TextView tvFanspeedL2;
    @Bind(R.id.tv_fanspeed_l3)
    TextView tvFanspeedL3;
    @Bind(R.id.tv_fanspeed_l4)
    TextView tvFanspeedL4;
    @Bind(R.id.tv_fanspeed_l5)
    TextView tvFanspeedL5;
    @Bind(R.id.btn_fanspeed_cancel)
    Button btnFanspeedCancel;
    @Bind(R.id.btn_fanspeed_ok)
    Button btnFanspeedOk;


    /**
     * Receives the level that onOkClick computed from the bar position and just sent.
     */
    public interface OnCmdSendListener {

        /**
         * On cmd send.
         *
         * @param fanspeed the fanspeed
         */
        void onCmdSend(int fanspeed);
    }

    /**
     * Init fan speed window.
     *
     * @param activity the activity
     * @param dev      the dev
     */
    public void initFanSpeedWindow(AbsBaseActivity activity, DevVo<McuDataAirpal> dev) {

        // The popup's size and offsets are fractions of this display width, so they scale with the
        // screen.
        WindowManager wm = activity.getWindowManager();
        mWindowWidth = wm.getDefaultDisplay().getWidth();
        mHasNavBar = MenuKeyUtils.checkDeviceHasNavigationBar(activity);
        mActivityRef = new WeakReference<>(activity);
        View fanSpeedView = activity.getLayoutInflater().inflate(R.layout.dlg_ctrl_fanspeed, null);
        // Binding has to happen before updateFanSpeedWindow, which reads the bound seek bar and
        // labels.
        ButterKnife.bind(this, fanSpeedView);

        updateFanSpeedWindow(dev);

        // Width is 0.7878 and height 0.3945 of the display width, e.g. 850 by 426 px on a 1080
        // px-wide screen; the true flag makes the popup focusable.
        mFanspeedWindow = new PopupWindow(fanSpeedView, (int) (mWindowWidth * 0.7878), (int) (mWindowWidth * 0.3945), true);
        mFanspeedWindow.setTouchable(true);
        mFanspeedWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_bg_normal));
        // The background drawable stays set but is made fully transparent, so only the inflated
        // layout is visible.
        mFanspeedWindow.getBackground().setAlpha(0);
    }

    /**
     * Show window.
     *
     * @param parent   the parent
     * @param activity the activity
     * @param dev      the dev
     * @param listener the listener
     */
    public void showWindow(View parent, AbsBaseActivity activity, DevVo<McuDataAirpal> dev, OnCmdSendListener listener) {

        // The first call creates the popup, which already runs one update; later calls reuse the
        // same popup and bound views.
        if (mFanspeedWindow == null) {
            initFanSpeedWindow(activity, dev);
        }
        // Clearing the flag lets this show's update take the device's current speed, even if the
        // user moved the bar during the previous show.
        mHasControl = false;
        mSendListener = listener;
        updateFanSpeedWindow(dev);
        // The offset is measured up from the bottom edge: 0.2076 of the width with a navigation
        // bar and 0.0744 without, e.g. 224 or 80 px on a 1080 px-wide screen.
        mFanspeedWindow.showAtLocation(parent, Gravity.BOTTOM, 0, mHasNavBar ? (int) (mWindowWidth * 0.2076) : (int) (mWindowWidth * 0.0744));
    }

    /**
     * Is show boolean.
     *
     * @return the boolean
     */
    public boolean isShow() {
        return mFanspeedWindow != null && mFanspeedWindow.isShowing();
    }

    /**
     * Update fan speed window.
     *
     * @param dev the dev
     */
    public void updateFanSpeedWindow(DevVo<McuDataAirpal> dev) {

        // The device is stored even when the view refresh below is skipped, so OK always targets
        // the latest device passed in.
        mDevVo = dev;
        if (dev != null && dev.data != null && !mHasControl) {

            // Levels 1 to 5 map to bar positions 0, 10, 20, 30, 40; level 3 gives (3 - 1) * 10 =
            // 20.
            McuDataAirpal mcu = dev.data;

            //fan speed
            setProgress(sbFanspeedSet, (mcu.getFanSpeed() - 1) * 10);
            // Each refresh installs a new listener in place of the old one. Every position change,
            // from the user or from code, is snapped by setProgress, and the nested call ends the
            // chain because a snapped value maps to itself.
            sbFanspeedSet.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setProgress(seekBar, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    private void setProgress(SeekBar seekBar, int progress) {

        // The buckets are centred on multiples of ten: 0–4 → 0, 5–14 → 10, 15–24 → 20, 25–34 → 30,
        // 35 and up → 40. For example, 17 snaps to 20 and lights the third label. Negative values
        // match no branch and leave the bar and labels unchanged.
        if (progress >= 0 && progress < 5) {

            seekBar.setProgress(0);
            // All labels are reset before one is highlighted, so exactly one stays lit.
            setTextColor();
            tvFanspeedL1.setTextColor(Color.parseColor("#3cb1e1"));
        } else if (progress >= 5 && progress < 15) {

            seekBar.setProgress(10);
            setTextColor();
            tvFanspeedL2.setTextColor(Color.parseColor("#3cb1e1"));
        } else if (progress >= 15 && progress < 25) {

            seekBar.setProgress(20);
            setTextColor();
            tvFanspeedL3.setTextColor(Color.parseColor("#3cb1e1"));
        } else if (progress >= 25 && progress < 35) {

            seekBar.setProgress(30);
            setTextColor();
            tvFanspeedL4.setTextColor(Color.parseColor("#3cb1e1"));
        } else if (progress >= 35) {

            seekBar.setProgress(40);
            setTextColor();
            tvFanspeedL5.setTextColor(Color.parseColor("#3cb1e1"));
        }
    }

    /**
     * Returns all five labels to the base colour.
     */
    private void setTextColor() {

        tvFanspeedL1.setTextColor(Color.parseColor("#81858a"));
        tvFanspeedL2.setTextColor(Color.parseColor("#81858a"));
        tvFanspeedL3.setTextColor(Color.parseColor("#81858a"));
        tvFanspeedL4.setTextColor(Color.parseColor("#81858a"));
        tvFanspeedL5.setTextColor(Color.parseColor("#81858a"));
    }

    /**
     * Marks the user as in control; returning false leaves the touch for the SeekBar to handle as
     * a drag.
     */
    @OnTouch(R.id.sb_fanspeed_set)
    public boolean onSeekbarTouch() {

        mHasControl = true;
        return false;
    }

    /**
     * A label click moves the bar to that level's position, lights that label and raises the
     * control flag.
     */
    @OnClick({R.id.tv_fanspeed_l1, R.id.tv_fanspeed_l2, R.id.tv_fanspeed_l3, R.id.tv_fanspeed_l4, R.id.tv_fanspeed_l5})
    public void onClick(View v) {

        mHasControl = true;
        switch (v.getId()) {

            case R.id.tv_fanspeed_l1:

                setProgress(sbFanspeedSet, 0);
                break;
            case R.id.tv_fanspeed_l2:

                setProgress(sbFanspeedSet, 10);
                break;
            case R.id.tv_fanspeed_l3:

                setProgress(sbFanspeedSet, 20);
                break;
            case R.id.tv_fanspeed_l4:

                setProgress(sbFanspeedSet, 30);
                break;
            case R.id.tv_fanspeed_l5:

                setProgress(sbFanspeedSet, 40);
                break;
        }
    }

    @OnClick(R.id.btn_fanspeed_cancel)
    public void onCanaleClick() {

        mFanspeedWindow.dismiss();
    }

    @OnClick(R.id.btn_fanspeed_ok)
    public void onOkClick() {

        // Only fanSpeed is filled in on this new object before it is passed to doSendCommand.
        McuDataAirpal mcu = new McuDataAirpal();
        // This is the inverse of the refresh mapping: position 30 gives 30 / 10 + 1 = 4.
        int fanspeed = sbFanspeedSet.getProgress() / 10 + 1;
        mcu.fanSpeed = fanspeed;
        PublicUtil.doSendCommand(mActivityRef.get(), mDevVo, mcu);
        if (mSendListener != null) {
            mSendListener.onCmdSend(fanspeed);
        }
        // The popup closes only after the command is sent and the listener notified.
        mFanspeedWindow.dismiss();
    }

}
