/*
 * Shows a bottom-anchored popup for picking the device's working mode and sends the choice as a
 * command. showWindow creates the popup on first use through initModeWindow, then updateModeWindow
 * marks the device's current mode as the selected button, and it makes the saving option visible
 * for product 4. Button clicks keep at most one mode selected and raise mHasControl, which stops
 * device updates from overwriting the choice until the next showWindow. OK reads the selected
 * button back into a mode value, sends it, notifies the listener and closes the popup.
 */
package com.calmelia.iot.ui.view;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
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

import java.lang.ref.WeakReference;

public class PanelModeWindowHelper {

    private PopupWindow mModeWindow;
    /**
     * Device from the latest updateModeWindow call; OK sends its command against it.
     */
    private DevVo<McuDataAirpal> mDevVo;
    private OnCmdSendListener mSendListener;
    private boolean mHasControl;//正在操作中，状态不更新
    /**
     * Held weakly so the helper does not keep the activity alive; the toast path checks get() for
     * null before using it.
     */
    private WeakReference<AbsBaseActivity> mActivityRef;
    private boolean mHasNavBar;
    private int mWindowWidth;

    @Bind(R.id.btn_mode_manual)
    ImageButton btnModeManual;
    @Bind(R.id.btn_mode_auto)
    ImageButton btnModeAuto;
    @Bind(R.id.btn_mode_sleep)
    ImageButton btnModeSleep;
    @Bind(R.id.btn_mode_saving)
    ImageButton btnModeSaving;
    @Bind(R.id.btn_mode_cancel)
    Button btnModeCancel;
    @Bind(R.id.btn_mode_ok)
    Button btnModeOk;

    /**
     * Receives the mode constant that OK has just sent.
     */
    public interface OnCmdSendListener {

        /**
         * On cmd send.
         *
         * @param mode the mode
         */
        void onCmdSend(int mode);
    }

    /**
     * Init mode window.
     *
     * @param activity the activity
     * @param dev      the dev
     */
    public void initModeWindow(AbsBaseActivity activity, DevVo<McuDataAirpal> dev) {

        WindowManager wm = activity.getWindowManager();
        // The popup size and bottom offset below are fractions of this width.
        mWindowWidth = wm.getDefaultDisplay().getWidth();
        mHasNavBar = MenuKeyUtils.checkDeviceHasNavigationBar(activity);
        mActivityRef = new WeakReference<>(activity);
        View modeView = activity.getLayoutInflater().inflate(R.layout.dlg_ctrl_mode, null);
        // Binding must come before updateModeWindow, which reads the bound buttons.
        ButterKnife.bind(this, modeView);

        updateModeWindow(dev);
        // The popup is 0.7878 by 0.3945 of the display width, e.g. 850 by 426 px at 1080 px; the
        // true flag makes it focusable.
        mModeWindow = new PopupWindow(modeView, (int) (mWindowWidth * 0.7878), (int) (mWindowWidth * 0.3945), true);
        mModeWindow.setTouchable(true);
        mModeWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_bg_normal));
        // The background stays set but is fully transparent.
        mModeWindow.getBackground().setAlpha(0);
    }

    /**
     * Show window.
     *
     * @param parent   the parent
     * @param activity the activity
     * @param dev      the dev
     * @param callBack the call back
     */
    public void showWindow(View parent, AbsBaseActivity activity, DevVo<McuDataAirpal> dev, OnCmdSendListener callBack) {

        // The first call builds the popup and runs one update; later calls reuse it.
        if (mModeWindow == null) {
            initModeWindow(activity, dev);
        }

        mSendListener = callBack;
        // The flag is cleared before the update, so this show starts from the device's current
        // mode.
        mHasControl = false;
        updateModeWindow(dev);
        // The offset is measured up from the bottom edge: 0.2076 or 0.0744 of the width, i.e. 224
        // or 80 px at 1080 px, depending on the navigation bar.
        mModeWindow.showAtLocation(parent, Gravity.BOTTOM, 0, mHasNavBar ? (int) (mWindowWidth * 0.2076) : (int) (mWindowWidth * 0.0744));
    }

    /**
     * Is show boolean.
     *
     * @return the boolean
     */
    public boolean isShow() {
        return mModeWindow != null && mModeWindow.isShowing();
    }

    /**
     * Update mode window.
     *
     * @param dev the dev
     */
    public void updateModeWindow(DevVo<McuDataAirpal> dev) {

        mDevVo = dev;

        // This visibility check runs even while the user is in control, unlike the selection
        // refresh below.
        if (dev != null && dev.productId == 0x4) {
            //productId 4 多了一个节能模式
            btnModeSaving.setVisibility(View.VISIBLE);
        }

        if (dev != null && dev.data != null && !mHasControl) {

            McuDataAirpal mcu = dev.data;
            // Each known mode selects exactly one button. An unknown mode clears all four, so OK
            // then shows a toast until the user picks one.
            switch (mcu.getMode()) {

                case McuDataAirpal.MODE_MANUAL:

                    btnModeManual.setSelected(true);
                    btnModeAuto.setSelected(false);
                    btnModeSleep.setSelected(false);
                    btnModeSaving.setSelected(false);
                    break;
                case McuDataAirpal.MODE_AUTO:

                    btnModeManual.setSelected(false);
                    btnModeAuto.setSelected(true);
                    btnModeSleep.setSelected(false);
                    btnModeSaving.setSelected(false);
                    break;
                case McuDataAirpal.MODE_SLEEP:

                    btnModeManual.setSelected(false);
                    btnModeAuto.setSelected(false);
                    btnModeSleep.setSelected(true);
                    btnModeSaving.setSelected(false);
                    break;
                case McuDataAirpal.MODE_SAVING:

                    btnModeManual.setSelected(false);
                    btnModeAuto.setSelected(false);
                    btnModeSleep.setSelected(false);
                    btnModeSaving.setSelected(true);
                    break;
                default:
                    btnModeManual.setSelected(false);
                    btnModeAuto.setSelected(false);
                    btnModeSleep.setSelected(false);
                    btnModeSaving.setSelected(false);
                    break;
            }
        }
    }

    @OnClick({R.id.btn_mode_manual, R.id.btn_mode_auto, R.id.btn_mode_sleep, R.id.btn_mode_saving, R.id.btn_mode_cancel, R.id.btn_mode_ok})
    public void onClick(View v) {

        // The flag is raised for every button, cancel and OK included, so later device updates
        // leave the selection alone until showWindow clears it.
        mHasControl = true;
        switch (v.getId()) {

            // Each mode case selects its own button and clears the other three, keeping at most
            // one selected.
            case R.id.btn_mode_manual:

                btnModeSaving.setSelected(false);
                btnModeSleep.setSelected(false);
                btnModeAuto.setSelected(false);
                btnModeManual.setSelected(true);
                break;
            case R.id.btn_mode_auto:

                btnModeSaving.setSelected(false);
                btnModeSleep.setSelected(false);
                btnModeAuto.setSelected(true);
                btnModeManual.setSelected(false);
                break;
            case R.id.btn_mode_sleep:

                btnModeSaving.setSelected(false);
                btnModeSleep.setSelected(true);
                btnModeAuto.setSelected(false);
                btnModeManual.setSelected(false);
                break;
            case R.id.btn_mode_saving:

                btnModeSaving.setSelected(true);
                btnModeSleep.setSelected(false);
                btnModeAuto.setSelected(false);
                btnModeManual.setSelected(false);
                break;
            case R.id.btn_mode_cancel:

                mModeWindow.dismiss();
                break;
            case R.id.btn_mode_ok:

                McuDataAirpal mcu = new McuDataAirpal();
                // The buttons are checked in the order saving, sleep, auto, manual; because the
                // click and refresh paths keep one selected, the first match is the only one.
                if (btnModeSaving.isSelected()) {

                    mcu.mode = McuDataAirpal.MODE_SAVING;
                } else if (btnModeSleep.isSelected()) {

                    mcu.mode = McuDataAirpal.MODE_SLEEP;
                } else if (btnModeAuto.isSelected()) {

                    mcu.mode = McuDataAirpal.MODE_AUTO;
                } else if (btnModeManual.isSelected()) {

                    mcu.mode = McuDataAirpal.MODE_MANUAL;
                } else {

                    // With no mode selected, a toast is shown if the activity is still alive. The
                    // method then returns without sending or dismissing, so the popup stays open.
                    if (mActivityRef != null && mActivityRef.get() != null) {

                        Toast.makeText(mActivityRef.get(), "还没有选择模式哦", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // The command goes to mDevVo, the device from the most recent update, and is
                // followed by the listener call and dismissal.
                PublicUtil.doSendCommand(mActivityRef.get(), mDevVo, mcu);
                if (mSendListener != null) {
                    mSendListener.onCmdSend(mcu.mode);
                }
                mModeWindow.dismiss();
                break;
        }
    }

}
