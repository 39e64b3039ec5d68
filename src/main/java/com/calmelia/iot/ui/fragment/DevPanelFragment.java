/*
 * Drives one page of a device control panel. Buttons toggle power, UV, child lock and anion, or
 * pick a mode, fan speed or timer from a list, and each choice is sent to the device as a
 * McuDataAirpal carrying just that field. Before sending, a handler checks network, online state,
 * owner lock, child lock and power, then starts a CircleTimer that spins a ring over the control
 * and remembers the value it asked for. When device state arrives through handleDevOnline,
 * updatePanelItems stops every ring whose expected value now matches and redraws the buttons. A
 * ring with no match hides itself after six seconds with a slow-network toast. mTimers is shared
 * by the handlers, updatePanelItems and onDestroyView.
 */
package com.calmelia.iot.ui.fragment;

import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.calmelia.iot.R;
import com.calmelia.iot.model.DevVo;
import com.calmelia.iot.model.McuDataAirpal;
import com.calmelia.iot.util.PublicUtil;
import com.calmelia.iot.util.StartAnimatorUtils;
import com.calmelia.iotsdk.util.DialogUtils;
import com.calmelia.iotsdk.util.NetworkUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * mDevVo and ARG_PARAM_DEV are inherited. The type argument makes mDevVo.data a McuDataAirpal,
 * whose accessors every check and redraw reads.
 */
public class DevPanelFragment extends BaseMainPanelLayoutFragment<McuDataAirpal> {

    /**
     * Argument key for the page. Page 0 shows power, mode, fan speed and timer, and page 1 shows
     * UV, child lock and anion; any other value leaves the layout's own visibility.
     */
    public static final String ARG_PARAM_PAGE_INDEX="djiot.dev.page.index";
    /**
     * Set by initArguments and read by initView, so arguments must be parsed before the view is
     * set up.
     */
    private int mPagerIndex;
    /**
     * 电源
     */
    @Bind(R.id.iv_circle_power)
    ImageView mIvCirclePower;
    @Bind(R.id.btn_panel_power)
    ImageButton mBtnPanelPower;
    @Bind(R.id.tv_panel_power)
    TextView mTvPanelPower;
    /**
     * Each container wraps one group's ring, button and label; initView toggles only the
     * containers.
     */
    @Bind(R.id.rl_ctrl_power)
    PercentRelativeLayout mRlCtrlPower;
    /**
     * 模式
     */
    @Bind(R.id.iv_circle_mode)
    ImageView mIvCircleMode;
    @Bind(R.id.btn_panel_mode)
    ImageButton mBtnPanelMode;
    @Bind(R.id.tv_panel_mode)
    TextView mTvPanelMode;
    @Bind(R.id.rl_ctrl_mode)
    PercentRelativeLayout mRlCtrlMode;
    /**
     * 风速
     */
    @Bind(R.id.iv_circle_fanspeed)
    ImageView mIvCircleFanspeed;
    @Bind(R.id.btn_panel_fanspeed)
    ImageButton mBtnPanelFanspeed;
    @Bind(R.id.tv_panel_fanspeed)
    TextView mTvPanelFanspeed;
    @Bind(R.id.rl_ctrl_fanspeed)
    PercentRelativeLayout mRlCtrlFanspeed;
    /**
     * 计时
     */
    @Bind(R.id.iv_circle_timer)
    ImageView mIvCircleTimer;
    @Bind(R.id.btn_panel_timer)
    ImageButton mBtnPanelTimer;
    @Bind(R.id.tv_panel_timer)
    TextView mTvPanelTimer;
    @Bind(R.id.rl_ctrl_timer)
    PercentRelativeLayout mRlCtrlTimer;
    /**
     * 紫外线消毒
     */
    @Bind(R.id.iv_circle_uv)
    ImageView mIvCircleUv;
    @Bind(R.id.btn_panel_uv)
    ImageButton mBtnPanelUv;
    @Bind(R.id.tv_panel_uv)
    TextView mTvPanelUv;
    @Bind(R.id.rl_ctrl_uv)
    PercentRelativeLayout mRlCtrlUv;
    /**
     * 童锁
     */
    @Bind(R.id.iv_circle_childlock)
    ImageView mIvCircleChildlock;
    @Bind(R.id.btn_panel_childlock)
    ImageButton mBtnPanelChildlock;
    @Bind(R.id.tv_panel_childlock)
    TextView mTvPanelChildlock;
    @Bind(R.id.rl_ctrl_childlock)
    PercentRelativeLayout mRlCtrlChildlock;
    /**
     * 负离子
     */
    @Bind(R.id.iv_circle_anion)
    ImageView mIvCircleAnion;
    @Bind(R.id.btn_panel_anion)
    ImageButton mBtnPanelAnion;
    @Bind(R.id.tv_panel_anion)
    TextView mTvPanelAnion;
    @Bind(R.id.rl_ctrl_anion)
    PercentRelativeLayout mRlCtrlAnion;

    /**
     * Per-control waiting indicator. It shows itself in the constructor, and start() runs a
     * six-second countdown. It ends either early through finish() when the device confirms, or by
     * itself through onFinish(). Promise is a type parameter for the requested value: Boolean for
     * toggles and Integer for list choices.
     */
    private class CircleTimer<Promise> extends CountDownTimer {
        /**
         * false from construction and on every tick, and true once finished either way.
         * onDestroyView skips timers already marked true.
         */
        public volatile boolean isStop = false;
        /**
         * Compared with equals against the reported state, so its boxed type must match. A Boolean
         * promise never equals an Integer mode, while Integer 2 equals a fan speed of 2 after
         * autoboxing.
         */
        public volatile Promise promise;
        public ImageView ivCircle;
        private AnimatorSet animatorCircle;

        public CircleTimer(Promise promise, ImageView circle) {
            // 6000 ms total with 1000 ms ticks, so onTick fires about six times before onFinish if
            // nothing stops it.
            super(6000, 1000);
            this.promise = promise;
            ivCircle = circle;
            // The ring becomes visible here, before start(), so constructing a timer is enough to
            // show it.
            ivCircle.setVisibility(View.VISIBLE);
            animatorCircle = StartAnimatorUtils.startWaveAnimation(ivCircle);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            isStop = false;
        }

        /**
         * Early stop for a confirmed or replaced request. cancel() comes last and prevents
         * onFinish, so no slow-network toast follows.
         */
        public void finish() {
            isStop = true;
            if (animatorCircle != null) {
                animatorCircle.end();
            }
            ivCircle.setVisibility(View.GONE);
            cancel();
        }

        /**
         * Timeout path: the device did not report the requested value within six seconds, so the
         * ring is hidden and the user is asked to retry.
         */
        @Override
        public void onFinish() {
            isStop = true;
            if (animatorCircle != null) {
                animatorCircle.end();
            }
            ivCircle.setVisibility(View.GONE);

            Toast.makeText(getActivity(), "别着急，网有点慢，再试试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One slot per control, indexed by the IDX_CTRL_ constants 0 to 6. A slot is null until that
     * control is first used, and again after updatePanelItems confirms it.
     */
    private CircleTimer[] mTimers = new CircleTimer[7];
    /**
     * These numbers are only positions in mTimers, not values sent to the device.
     */
    public static final int IDX_CTRL_POWER = 0;
    public static final int IDX_CTRL_MODE = 1;
    public static final int IDX_CTRL_FANSPEED = 2;
    public static final int IDX_CTRL_TIMER = 3;
    public static final int IDX_CTRL_CHILDLOCK = 4;
    public static final int IDX_CTRL_UV = 5;
    public static final int IDX_CTRL_ANION = 6;
    /**
     * inflate布局时的资源id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_dev_ctrl_panel;
    }

    /**
     * Both the device and the page index travel in the arguments bundle, which initArguments later
     * reads back.
     */
    public static DevPanelFragment newInstance(DevVo devVo, int pageIndex){
        DevPanelFragment fragment = new DevPanelFragment();
        Bundle b = new Bundle();
        b.putSerializable(ARG_PARAM_DEV,devVo);
        b.putInt(ARG_PARAM_PAGE_INDEX,pageIndex);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // getInt returns 0 when the key is absent, so a fragment built without newInstance shows
        // the first page.
        mPagerIndex=arguments.getInt(ARG_PARAM_PAGE_INDEX);
    }

    /**
     * Finishing each running timer hides its ring and cancels its countdown, so no toast or
     * animation fires after the view is gone. The slots keep their stopped timers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimers != null) {
            for (int i=0;i<mTimers.length;i++) {
                if (mTimers[i] != null && !mTimers[i].isStop) {
                    mTimers[i].finish();
                }
            }
        }
    }

    /**
     * Splits the seven containers between two pages. On the second page, UV stays hidden for
     * productId 4, and reading productId there needs mDevVo already set.
     */
    @Override
    protected void initView() {
        super.initView();
        if(mPagerIndex==0){
            mRlCtrlPower.setVisibility(View.VISIBLE);
            mRlCtrlMode.setVisibility(View.VISIBLE);
            mRlCtrlFanspeed.setVisibility(View.VISIBLE);
            mRlCtrlTimer.setVisibility(View.VISIBLE);
            mRlCtrlUv.setVisibility(View.GONE);
            mRlCtrlChildlock.setVisibility(View.GONE);
            mRlCtrlAnion.setVisibility(View.GONE);
        }else if(mPagerIndex==1){
            mRlCtrlPower.setVisibility(View.GONE);
            mRlCtrlMode.setVisibility(View.GONE);
            mRlCtrlFanspeed.setVisibility(View.GONE);
            mRlCtrlTimer.setVisibility(View.GONE);
            if(mDevVo.productId == 4){
                mRlCtrlUv.setVisibility(View.GONE);
            }else{
                mRlCtrlUv.setVisibility(View.VISIBLE);
            }
            mRlCtrlChildlock.setVisibility(View.VISIBLE);
            mRlCtrlAnion.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Power skips checkPowerOff, which refuses while the device is off and would make switching on
     * impossible, but it still obeys the child lock. Nothing is sent if the device or its data is
     * missing.
     */
    @OnClick(R.id.btn_panel_power)
    public void onPowerClick() {
        if (!checkControlAvailable()|| !checkChildLock()) {
            return;
        }
        McuDataAirpal powerData = new McuDataAirpal();
        if (mDevVo != null && mDevVo.data != null) {
            // Asks for the opposite of the reported state: a device reporting on gets power =
            // false.
            powerData.power = !mDevVo.data.isPowerOn();
            // An earlier ring for the same control is stopped first. Otherwise the old countdown
            // would still run on to its timeout toast after its slot is overwritten.
            if (mTimers[IDX_CTRL_POWER] != null)
                mTimers[IDX_CTRL_POWER].finish();
            // The promise is the requested state, so updatePanelItems stops this ring once
            // isPowerOn() reports the same value.
            mTimers[IDX_CTRL_POWER] = new CircleTimer<Boolean>(powerData.power, mIvCirclePower);
            mTimers[IDX_CTRL_POWER].start();
            doSendCommand(powerData);
        }
    }

    @OnClick(R.id.btn_panel_childlock)
    public void onChildLockClick() {
        // Child lock skips checkChildLock, since that check would block the only way to unlock,
        // but it still requires power on.
        if (!checkControlAvailable() || !checkPowerOff()) {
            return;
        }
        McuDataAirpal childlockData = new McuDataAirpal();
        if (mDevVo != null && mDevVo.data != null) {
            childlockData.childLock = !mDevVo.data.isChildLock();
            if (mTimers[IDX_CTRL_CHILDLOCK] != null)
                mTimers[IDX_CTRL_CHILDLOCK].finish();
            mTimers[IDX_CTRL_CHILDLOCK] = new CircleTimer<Boolean>(childlockData.childLock, mIvCircleChildlock);
            mTimers[IDX_CTRL_CHILDLOCK].start();
            doSendCommand(childlockData);
        }

    }

    @OnClick(R.id.btn_panel_uv)
    public void onUvClick() {
        if (!checkControlAvailable() || !checkChildLock() || !checkPowerOff()) {
            return;
        }
        McuDataAirpal uvData = new McuDataAirpal();
        if (mDevVo != null && mDevVo.data != null) {
            // Same toggle scheme as power: request the opposite of isUVOn() and wait for the
            // device to report it.
            uvData.uv = !mDevVo.data.isUVOn();
            if (mTimers[IDX_CTRL_UV] != null)
                mTimers[IDX_CTRL_UV].finish();
            mTimers[IDX_CTRL_UV] = new CircleTimer<Boolean>(uvData.uv, mIvCircleUv);
            mTimers[IDX_CTRL_UV].start();
            doSendCommand(uvData);
        }
    }

    @OnClick(R.id.btn_panel_anion)
    public void onAnionClick() {
        if (!checkControlAvailable() || !checkChildLock() || !checkPowerOff()) {
            return;
        }
        McuDataAirpal anionData = new McuDataAirpal();
        if (mDevVo != null && mDevVo.data != null) {
            anionData.anion = !mDevVo.data.isAnionOn();
            if (mTimers[IDX_CTRL_ANION] != null)
                mTimers[IDX_CTRL_ANION].finish();
            mTimers[IDX_CTRL_ANION] = new CircleTimer<Boolean>(anionData.anion, mIvCircleAnion);
            mTimers[IDX_CTRL_ANION].start();
            doSendCommand(anionData);
        }
    }

    /**
     * productId 4 gets the cmd_mode_ap300 list. Every other product, including a missing device
     * that defaults to 1, gets cmd_mode_ap500.
     */
    @OnClick(R.id.btn_panel_mode)
    public void onModeClick(View v) {
        if (!checkControlAvailable() || !checkChildLock() || !checkPowerOff()) {
            return;
        }
        int productId = 1;
        if(mDevVo!=null){
            productId = mDevVo.productId;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("请选择模式")
                .setItems(productId==4?R.array.cmd_mode_ap300:R.array.cmd_mode_ap500, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        McuDataAirpal modeData = new McuDataAirpal();
                        // The list position is sent as the mode value itself, so the third item
                        // sends mode 2. The list order therefore has to follow the device's mode
                        // numbers.
                        modeData.mode = which;
                        // List choices send through PublicUtil directly and start the ring after
                        // sending, whereas the toggles start the ring first.
                        PublicUtil.doSendCommand(getBaseActivity(), mDevVo, modeData);
                        if (mTimers[IDX_CTRL_MODE] != null)
                            mTimers[IDX_CTRL_MODE].finish();
                        mTimers[IDX_CTRL_MODE] = new CircleTimer<Integer>(which, mIvCircleMode);
                        mTimers[IDX_CTRL_MODE].start();
                    }
                })
                .show();
    }

    @OnClick(R.id.btn_panel_fanspeed)
    public void onFanspeedClick(View v) {
        if (!checkControlAvailable() || !checkChildLock() || !checkPowerOff()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("请选择风速")
                .setItems(R.array.cmd_fanspeed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        McuDataAirpal fanspeedData = new McuDataAirpal();
                        // Fan speed is one-based: the first list item (which 0) sends fanSpeed 1.
                        // The promise uses the same which + 1 so it can match getFanSpeed().
                        fanspeedData.fanSpeed = which + 1;
                        PublicUtil.doSendCommand(getBaseActivity(), mDevVo, fanspeedData);
                        if (mTimers[IDX_CTRL_FANSPEED] != null)
                            mTimers[IDX_CTRL_FANSPEED].finish();
                        mTimers[IDX_CTRL_FANSPEED] = new CircleTimer<Integer>(which + 1, mIvCircleFanspeed);
                        mTimers[IDX_CTRL_FANSPEED].start();
                    }
                })
                .show();
    }

    @OnClick(R.id.btn_panel_timer)
    public void onTimerClick(View v) {
        if (!checkControlAvailable() || !checkChildLock() || !checkPowerOff()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("请选择定时")
                .setItems(R.array.cmd_timer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        McuDataAirpal timerData = new McuDataAirpal();
                        // The raw list position is sent, while updatePanelItems compares it with
                        // getTimer()/60. For choice 2, the ring stops once getTimer() reports any
                        // value from 120 to 179.
                        timerData.timer = which;
                        PublicUtil.doSendCommand(getBaseActivity(), mDevVo, timerData);
                        if (mTimers[IDX_CTRL_TIMER] != null)
                            mTimers[IDX_CTRL_TIMER].finish();
                        mTimers[IDX_CTRL_TIMER] = new CircleTimer<Integer>(which, mIvCircleTimer);
                        mTimers[IDX_CTRL_TIMER].start();
                    }
                })
                .show();
    }

    @Override
    protected void initRes() {

    }

    /**
     * Checks run in order, and only the first failure is shown. No network opens the network error
     * dialog, an offline device gets a toast, and a locked device blocks users whose isMaster is
     * false. Returns true only when mDevVo is set and none of these apply; a null mDevVo returns
     * false without a message.
     */
    private boolean checkControlAvailable() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            getBaseActivity().showNetworkErrDlg(1);
        } else if (mDevVo != null && !mDevVo.isOnline) {
            Toast.makeText(getActivity(), "设备离线，请检查网络", Toast.LENGTH_SHORT).show();
        } else if (mDevVo != null && !mDevVo.isMaster && mDevVo.isLock) {
            DialogUtils.showDialog(getActivity(), "设备已锁定", "设备已被主人锁定，您无法控制该设备", false);
        } else if(mDevVo != null){
            return true;
        }
        return false;
    }

    /**
     * Passes when the device reports power on or has no data yet. It refuses with a wait toast
     * only when the data says power is off, and a null mDevVo refuses silently.
     */
    private boolean checkPowerOff(){
        if(mDevVo != null){
            McuDataAirpal data =  mDevVo.data;
            if(data!=null && !data.isPowerOn()){
                Toast.makeText(getActivity(),"请等待开机完成后再操作",Toast.LENGTH_SHORT).show();
            }else {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks only when child lock and power are both on. A lock reported while powered off does
     * not stop the control, matching the locked look in updatePanelItems.
     */
    private boolean checkChildLock(){
        if(mDevVo != null){
            McuDataAirpal data =  mDevVo.data;
            if(data!=null && data.isChildLock()&&data.isPowerOn()){
                Toast.makeText(getActivity(),"按钮被锁定，请关闭童锁后操作",Toast.LENGTH_SHORT).show();
            }else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void handleDevAdd() {

    }

    @Override
    protected void handleDevOnline() {
        // A device coming online redraws from its current state, which also clears any rings whose
        // requests that state already reflects.
        updatePanelItems(mDevVo);
    }

    /**
     * Greys every button out. The mode icon shows the last known mode, or manual when no data has
     * arrived.
     */
    @Override
    protected void handleDevOffline() {
        int mode = McuDataAirpal.MODE_MANUAL;
        if (mDevVo != null && mDevVo.data != null)
            mode = mDevVo.data.getMode();
        setEnableAllItems(mode, false);
    }

    /**
     * Runs in two steps: first it stops each ring whose promise equals the reported value and
     * frees its slot, then it redraws. The ring checks come before the child lock early return, so
     * requests are confirmed even while the panel is shown locked.
     */
    protected void updatePanelItems(DevVo<McuDataAirpal> devVo) {
        if (devVo == null || devVo.data == null) {
            return;
        }
        McuDataAirpal data = devVo.data;
        //若已开关电源，取消电源的动画
        if (mTimers[IDX_CTRL_POWER] != null && mTimers[IDX_CTRL_POWER].promise != null && mTimers[IDX_CTRL_POWER].promise.equals(data.isPowerOn())) {
            mTimers[IDX_CTRL_POWER].finish();
            mTimers[IDX_CTRL_POWER] = null;
        }
        //若已开关紫外线，取消紫外线的动画
        if (mTimers[IDX_CTRL_UV] != null && mTimers[IDX_CTRL_UV].promise != null && mTimers[IDX_CTRL_UV].promise.equals(data.isUVOn())) {
            mTimers[IDX_CTRL_UV].finish();
            mTimers[IDX_CTRL_UV] = null;
        }
        if (mTimers[IDX_CTRL_CHILDLOCK] != null && mTimers[IDX_CTRL_CHILDLOCK].promise != null && mTimers[IDX_CTRL_CHILDLOCK].promise.equals(data.isChildLock())) {
            mTimers[IDX_CTRL_CHILDLOCK].finish();
            mTimers[IDX_CTRL_CHILDLOCK] = null;
        }
        if (mTimers[IDX_CTRL_ANION] != null && mTimers[IDX_CTRL_ANION].promise != null && mTimers[IDX_CTRL_ANION].promise.equals(data.isAnionOn())) {
            mTimers[IDX_CTRL_ANION].finish();
            mTimers[IDX_CTRL_ANION] = null;
        }
        if (mTimers[IDX_CTRL_MODE] != null && mTimers[IDX_CTRL_MODE].promise != null && mTimers[IDX_CTRL_MODE].promise.equals(data.getMode())) {
            mTimers[IDX_CTRL_MODE].finish();
            mTimers[IDX_CTRL_MODE] = null;
        }
        if (mTimers[IDX_CTRL_FANSPEED] != null && mTimers[IDX_CTRL_FANSPEED].promise != null && mTimers[IDX_CTRL_FANSPEED].promise.equals(data.getFanSpeed())) {
            mTimers[IDX_CTRL_FANSPEED].finish();
            mTimers[IDX_CTRL_FANSPEED] = null;
        }
        // Integer division, so any reported timer from 60 to 119 confirms choice 1.
        if (mTimers[IDX_CTRL_TIMER] != null && mTimers[IDX_CTRL_TIMER].promise != null && mTimers[IDX_CTRL_TIMER].promise.equals(data.getTimer()/60)) {
            mTimers[IDX_CTRL_TIMER].finish();
            mTimers[IDX_CTRL_TIMER] = null;
        }

        // The label names the action a tap would take: when the device is on, it shows the
        // power-off string.
        mTvPanelPower.setText(data.isPowerOn() ? R.string.poweroff : R.string.poweron);
        // Locked and powered: all buttons take disabled images, but the child lock button gets its
        // normal selector back and is marked selected. The selection updates below are skipped.
        if (data.isChildLock()&&data.isPowerOn()) {
            setEnableAllItems(data.getMode(), false);
            mBtnPanelChildlock.setImageResource(R.drawable.btn_panel_childlock_selector);
            mBtnPanelChildlock.setSelected(true);
            return;
        }
        // Enabling sets the mode icon to manual first; the switch below replaces it with the
        // actual mode.
        setEnableAllItems(data.getMode(), true);

        mBtnPanelChildlock.setSelected(false);

        mBtnPanelPower.setSelected(data.isPowerOn());

        switch (data.getMode()) {
            case McuDataAirpal.MODE_AUTO: mBtnPanelMode.setImageResource(R.drawable.btn_panel_mode_auto_selector); break;
            case McuDataAirpal.MODE_SLEEP: mBtnPanelMode.setImageResource(R.drawable.btn_panel_mode_sleep_selector); break;
            case McuDataAirpal.MODE_SAVING: mBtnPanelMode.setImageResource(R.drawable.btn_panel_mode_saving_selector); break;
            // Any mode other than the three named constants, manual included, shows the manual
            // icon.
            default: mBtnPanelMode.setImageResource(R.drawable.btn_panel_mode_manual_selector); break;
        }
        // Selection only shows while powered. Mode and fan speed count as set from zero up,
        // whereas timer needs a positive value, so timer 0 reads as off.
        mBtnPanelMode.setSelected(data.isPowerOn() && data.getMode() >= 0);
        mBtnPanelFanspeed.setSelected(data.isPowerOn() && data.getFanSpeed() >= 0);
        mBtnPanelTimer.setSelected(data.isPowerOn() && data.getTimer() > 0);
        mBtnPanelUv.setSelected(data.isPowerOn() && data.isUVOn());
        mBtnPanelAnion.setSelected(data.isPowerOn() && data.isAnionOn());
    }

    /**
     * Swaps images only and never disables clicks, so taps still reach the handlers, which run
     * their own checks. Enabled always draws the manual mode icon, and disabled draws the disabled
     * icon for the given mode.
     */
    private void setEnableAllItems(int mode, boolean isEnable) {
        if (isEnable) {
            mBtnPanelMode.setImageResource(R.drawable.btn_panel_mode_manual_selector);
        } else {
            switch (mode) {
                case McuDataAirpal.MODE_AUTO: mBtnPanelMode.setImageResource(R.drawable.btn_panel_mode_auto_disabled); break;
                case McuDataAirpal.MODE_SLEEP: mBtnPanelMode.setImageResource(R.drawable.btn_panel_mode_sleep_disabled); break;
                case McuDataAirpal.MODE_SAVING: mBtnPanelMode.setImageResource(R.drawable.btn_panel_mode_saving_disabled); break;
                default: mBtnPanelMode.setImageResource(R.drawable.btn_panel_mode_manual_disabled); break;
            }
        }
        mBtnPanelPower.setImageResource(isEnable ? R.drawable.btn_panel_power_selector : R.drawable.btn_panel_power_disabled);
        mBtnPanelFanspeed.setImageResource(isEnable ? R.drawable.btn_panel_fanspeed_selector : R.drawable.btn_panel_fanspeed_disabled);
        mBtnPanelTimer.setImageResource(isEnable ? R.drawable.btn_panel_timer_selector : R.drawable.btn_panel_timer_disabled);
        // Disabled child lock uses its pressed image rather than a disabled one, so it looks
        // engaged while everything else is greyed.
        mBtnPanelChildlock.setImageResource(isEnable ? R.drawable.btn_panel_childlock_selector : R.drawable.btn_panel_childlock_pressed);
        mBtnPanelAnion.setImageResource(isEnable ? R.drawable.btn_panel_anion_selector : R.drawable.btn_panel_anion_disabled);
        mBtnPanelUv.setImageResource(isEnable ? R.drawable.btn_panel_uv_selector : R.drawable.btn_panel_uv_disabled);
    }


}
