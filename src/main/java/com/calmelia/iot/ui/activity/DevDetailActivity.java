/*
 * Shows one device, using a DevVo taken from the start intent or from saved state. A WebView page,
 * a two-page ViewPager of control fragments and native status views all draw from that DevVo. The
 * DevVo is refreshed by an HTTP fetch on resume and by SDK status callbacks. Each matching status
 * is passed to the page's JavaScript and then redrawn natively. A 15-second loading timer holds
 * back JavaScript calls while the page loads and switches to a timeout view if the page never
 * reports readiness. The toolbar menu offers editing, sharing, locking, unbinding and network
 * setup, with lock and unbind done as chained HttpAgent calls.
 */
package com.calmelia.iot.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.calmelia.iot.R;
import com.calmelia.iot.app.base.BaseActivity;
import com.calmelia.iot.consts.AppConsts;
import com.calmelia.iot.consts.ResMapConsts;
import com.calmelia.iot.model.DevVo;
import com.calmelia.iot.model.McuDataAirpal;
import com.calmelia.iot.model.WeatherPmVo;
import com.calmelia.iot.ui.fragment.DevPanelFragment;
import com.calmelia.iot.ui.fragment.IDevUpdateFragment;
import com.calmelia.iot.ui.view.ScrollWebView;
import com.calmelia.iot.ui.view.ShadeColorRelativeLayout;
import com.calmelia.iot.util.MenuKeyUtils;
import com.calmelia.iot.util.ShareUtils;
import com.calmelia.iotsdk.api.HttpAgent;
import com.calmelia.iotsdk.api.SkySDK;
import com.calmelia.iotsdk.entity.CmdInfo;
import com.calmelia.iotsdk.entity.DevInfo;
import com.calmelia.iotsdk.entity.ErrorInfo;
import com.calmelia.iotsdk.entity.jo.DevJo;
import com.calmelia.iotsdk.entity.jo.PmJo;
import com.calmelia.iotsdk.http.HttpResp;
import com.calmelia.iotsdk.util.DialogUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class DevDetailActivity extends BaseActivity {
    public static final String TAG = "DEBUG_WEBVIEW";

    /**
     * Name of the page-side JavaScript function that jsOnRecvDevStatus calls with each parsed
     * status.
     */
    private static final String CALLBACK_RECV_STATUS = "reflashData";
    /**
     * The same key carries the DevVo in the start intent and in the saved-instance bundle.
     */
    public static final String EXTRA_DEV_VO = "extra.dev.vo";

    @Bind(R.id.wv_main_device) ScrollWebView wvMainDevice;
    @Bind(R.id.rl_toolbar) PercentRelativeLayout rlToolbar;
    @Bind(R.id.vp_ctrl_panel) ViewPager vpPanel;
    @Bind(R.id.ll_point_group) LinearLayout pllPointGroup;
    @Bind(R.id.iv_select_point) ImageView ivSelectPoint;
    @Bind(R.id.tv_main_mode) TextView tvMainMode;
    @Bind(R.id.tv_main_fanspeed) TextView tvMainFanspeed;
    @Bind(R.id.tv_main_timer) TextView tvMainTimer;
    @Bind(R.id.tv_main_err_power_off) TextView tvMainErrPowerOff;
    @Bind(R.id.tv_main_err_offline) TextView tvMainErrOffline;
    @Bind(R.id.iv_main_anion) ImageView ivMainAnion;
    @Bind(R.id.iv_main_childlock) ImageView ivMainChildlock;
    @Bind(R.id.iv_main_uv) ImageView ivMainUv;
    @Bind(R.id.rl_main_panel) PercentRelativeLayout rlMainPanel;
    @Bind(R.id.pll_main) ShadeColorRelativeLayout pllMain;
    @Bind(R.id.tv_main_loading) TextView tvMainLoading;
    @Bind(R.id.tv_network_hint) TextView tvNetworkHint;
    @Bind(R.id.btn_network_refresh) Button btnNetworkRefresh;
    @Bind(R.id.ll_main_info) PercentRelativeLayout llMainInfo;

    /**
     * Built by initWebView from the device MAC, and left null when there is no DevVo. onResume and
     * the refresh button load it again.
     */
    private String mUrl;

    /**
     * Registered with SkySDK only between onResume and onPause, so status updates reach this
     * screen only while it is in the foreground.
     */
    private SDKCallback mCallback = new SDKCallback();

    /**
     * Shared state read by every view update. The SDK callback, the HTTP fetch and the lock action
     * all change it in place.
     */
    private DevVo<McuDataAirpal> mDevVo;

    /**
     * Holds exactly two panel fragments. The pager adapter and updateCtrlFragments both read this
     * list.
     */
    private List<Fragment> mCtrlFragList;
    private PanelFragmentAdapter mPanelAdapter;

    /**
     * Non-null from page start until the page reports readiness or the activity stops. While it is
     * counting, loadJavascriptMethod drops calls.
     */
    private WebLoadTimer mLoadingTimer;
    /**
     * Pixel gap between the first two pager dots. It stays 0 until the first layout pass, so the
     * selection dot does not move before then.
     */
    private int pointDistance;
    /**
     * Reset on each resume so that the first scroll after it sends isScroll() to the page exactly
     * once.
     */
    private boolean mHasCallScroll;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dev_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From KitKat on, the status bar is drawn over the content, so the toolbar is padded down
        // by the status bar height to keep its buttons below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int height = MenuKeyUtils.getStatusBarHeight(getBaseContext());
            rlToolbar.setPadding(0, height, 0, 0);
        }
    }

    @Override
    protected void setupData() {
        super.setupData();
        // The cast is unchecked, and a missing extra leaves mDevVo null, which turns most of the
        // screen's actions into no-ops.
        mDevVo = (DevVo<McuDataAirpal>) getIntent().getSerializableExtra(EXTRA_DEV_VO);
    }

    @Override
    protected void restoreData(Bundle savedInstanceState) {
        // Restores the DevVo that saveData stored under the same key.
        mDevVo = (DevVo<McuDataAirpal>) savedInstanceState.getSerializable(EXTRA_DEV_VO);
    }

    @Override
    protected void saveData(Bundle outState) {
        outState.putSerializable(EXTRA_DEV_VO, mDevVo);
    }

    @Override
    protected void onResume() {
        // The SDK is resumed before the callback is added, and onPause undoes both in reverse
        // order. The page is reloaded and fresh data requested on every resume, not only the
        // first.
        super.onResume();
        SkySDK.resumeSDK(getApplicationContext());
        SkySDK.addCallback(mCallback);
        mHasCallScroll = false;
        // mUrl is set by initWebView, so this depends on initView having run before the first
        // resume.
        wvMainDevice.loadUrl(mUrl);
        updateDevData();
        updateDevView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is removed before the SDK pauses, so no status arrives while the screen is
        // being paused.
        SkySDK.removeCallback(mCallback);
        SkySDK.pauseSDK();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling and dropping the timer here stops a timeout from changing views while the
        // activity is not visible. onPageStarted starts a new timer after the next load.
        if (mLoadingTimer != null) {
            mLoadingTimer.cancel();
            mLoadingTimer = null;
        }
    }

    @Override
    protected void initView() {
        // The background colour is set first so the native info panel is coloured before the page
        // or the panels load.
        initBgColor();
        mCtrlFragList = new ArrayList<>();
        // The second argument gives each fragment its page index, 0 and 1. updateCtrlFragments
        // expects exactly these two entries.
        mCtrlFragList.add(DevPanelFragment.newInstance(mDevVo, 0));
        mCtrlFragList.add(DevPanelFragment.newInstance(mDevVo, 1));
        mPanelAdapter = new PanelFragmentAdapter(getSupportFragmentManager());
        vpPanel.setAdapter(mPanelAdapter);
        vpPanel.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The selection dot slides in step with the swipe. With pointDistance 30, position
                // 0 and positionOffset 0.5, leftMargin is 15, halfway between the first and second
                // dots.
                int leftMargin = (int) (pointDistance * (position + positionOffset));

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivSelectPoint
                        .getLayoutParams();
                params.leftMargin = leftMargin;
                ivSelectPoint.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initPagerDot();
        initWebView();

        wvMainDevice.setHeaderLayout(rlToolbar);
    }

    private void initBgColor() {
        // When powered on, the colour comes from the device's own PM2.5 reading. Otherwise it
        // comes from the outdoor weather reading attached to the DevVo. With neither, the colour
        // is left unchanged.
        if (mDevVo != null && mDevVo.data != null) {
            if (mDevVo.data.isPowerOn()) {
                PmJo pmJo = new PmJo();
                pmJo.pm2_5 = String.valueOf(mDevVo.data.getPm25());
                WeatherPmVo weatherVo = new WeatherPmVo(pmJo);
                // WeatherPmVo turns the reading into a level index pm25lv, which picks a colour
                // string. The page container and the info panel are given the same colour.
                String bgColor = ResMapConsts.AQI_COLOR_STR_VALUE[weatherVo.pm25lv];
                pllMain.setColor(bgColor);
                llMainInfo.setBackgroundColor(Color.parseColor(bgColor));
            } else {
                WeatherPmVo weatherVo = mDevVo.weatherVo;
                if (weatherVo != null) {
                    String bgColor = ResMapConsts.AQI_COLOR_STR_VALUE[weatherVo.pm25lv];
                    pllMain.setColor(bgColor);
                    llMainInfo.setBackgroundColor(Color.parseColor(bgColor));
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        if (mDevVo != null) {
            wvMainDevice.getSettings().setJavaScriptEnabled(true);// 设置使用够执行JS脚本
            wvMainDevice.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wvMainDevice.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wvMainDevice.setWebViewClient(new MyWebViewClient());
            wvMainDevice.setWebChromeClient(new MyWebChromeClient());
            wvMainDevice.setVerticalScrollBarEnabled(false);
            wvMainDevice.setHorizontalScrollBarEnabled(false);
            // Only the first scroll event after a resume is passed to the page. Later events are
            // ignored until onResume clears the flag.
            wvMainDevice.setScrollListener(new ScrollWebView.OnScrollListener() {
                @Override
                public void onScroll(int scrollX, int scrollY, int oldx, int oldy) {
                    if (!mHasCallScroll) {
                        mHasCallScroll = true;
                        loadJavascriptMethod("isScroll()");
                    }

                }
            });

            // A zero colour and a zero-alpha background make the WebView transparent, so the
            // coloured layout behind it shows through.
            wvMainDevice.setBackgroundColor(0);
            wvMainDevice.getBackground().setAlpha(0);

            // 20dp is converted to pixels for the current screen. At a density of 3.0 it becomes
            // 60.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            // Query cases: with a navigation bar, virtualKeyboard=1 is added, plus navBarHeight
            // before KitKat. Without one, only navBarHeight is added, and only before KitKat. From
            // KitKat on without a navigation bar, the URL is the base URL plus the MAC alone.
            mUrl = AppConsts.URL_DEV_DETAIL + mDevVo.mac;
            if (MenuKeyUtils.checkDeviceHasNavigationBar(this)) {
                // 设备有导航键
                mUrl += "?virtualKeyboard=1";

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mUrl += "&navBarHeight=" + height;
                }
            } else {
                // 设备没有导航键
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mUrl += "?navBarHeight=" + height;
                }
            }

            Log.i(TAG, "Device Detail URL = " + mUrl);
        }
    }

    private void initPagerDot() {
        // pointDistance can only be measured after layout, so it is computed in a global layout
        // callback. The dot group must have at least two children, or getChildAt(1) is null.
        if (ivSelectPoint != null && ivSelectPoint.getViewTreeObserver() != null) {
            ivSelectPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener can only be removed from API 16 on. On older releases it stays
                    // and recomputes the distance on every layout pass.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ivSelectPoint.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // 计算两个点之间的距离
                    pointDistance = pllPointGroup.getChildAt(1).getLeft()
                            - pllPointGroup.getChildAt(0).getLeft();
                }
            });
        }
    }

    private void showWebView() {
        // Called when the page reports that loading is complete. Cancelling and nulling the timer
        // here both stops the timeout and opens the gate in loadJavascriptMethod.
        llMainInfo.setVisibility(View.GONE);
        wvMainDevice.setVisibility(View.VISIBLE);
        if (mLoadingTimer != null) {
            mLoadingTimer.cancel();
            mLoadingTimer = null;
        }
    }

    private void showLoadingView() {
        llMainInfo.setVisibility(View.VISIBLE);
        tvMainLoading.setVisibility(View.VISIBLE);
        tvNetworkHint.setVisibility(View.GONE);
        btnNetworkRefresh.setVisibility(View.GONE);
        wvMainDevice.setVisibility(View.INVISIBLE);

        // Any earlier timer is cancelled before a new one replaces it, so only one 15-second
        // countdown can lead to the timeout view.
        if (mLoadingTimer != null) {
            mLoadingTimer.cancel();
        }

        mLoadingTimer = new WebLoadTimer();
        mLoadingTimer.start();
    }

    /**
     * Leaves the page invisible and shows the hint and refresh button. The refresh button loads
     * mUrl again, which starts a new loading cycle through onPageStarted.
     */
    private void showTimeoutView() {
        llMainInfo.setVisibility(View.VISIBLE);
        tvMainLoading.setVisibility(View.GONE);
        tvNetworkHint.setVisibility(View.VISIBLE);
        btnNetworkRefresh.setVisibility(View.VISIBLE);
        wvMainDevice.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs the fragments first, then the background colour, then the status views. Offline
     * replaces the status row with the offline message, powered-off with the power-off message,
     * and online with mode, fan speed, timer and feature icons. Online with no data shows the
     * status views without refreshing their values.
     */
    private void updateDevView() {
        if (mDevVo != null) {
            // 刷新控制界面的界面
            updateCtrlFragments();

            initBgColor();

            if (mDevVo.isOnline) {
                handleOnline();

                if (mDevVo.data != null) {
                    if (mDevVo.data.isPowerOn()) {
                        // An unknown mode value falls to the last case instead of leaving the old
                        // text.
                        switch (mDevVo.data.getMode()) {
                            case McuDataAirpal.MODE_MANUAL:
                                tvMainMode.setText("手动模式");
                                break;
                            case McuDataAirpal.MODE_AUTO:
                                tvMainMode.setText("自动模式");
                                break;
                            case McuDataAirpal.MODE_SLEEP:
                                tvMainMode.setText("睡眠模式");
                                break;
                            case McuDataAirpal.MODE_SAVING:
                                tvMainMode.setText("节能模式");
                                break;
                            default:
                                tvMainMode.setText("无模式");
                                break;
                        }

                        // A speed of 0 or less hides the label, and handleOnline shows it again on
                        // the next update.
                        if (mDevVo.data.getFanSpeed() > 0) {
                            tvMainFanspeed.setText(String.format("风速 %d", mDevVo.data.getFanSpeed()));
                        } else {
                            tvMainFanspeed.setVisibility(View.GONE);
                        }

                        int timerDown = mDevVo.data.getTimer();
                        if (timerDown > 0) {
                            // The timer is split into its quotient and remainder by 60. A value of
                            // 125 gives "2:05" followed by 后 and the one-character suffix.
                            tvMainTimer.setText(String.format("%d:%02d后%s",
                                    timerDown / 60, timerDown % 60,
                                    mDevVo.data.isPowerOn() ? "关" : "开"));
                        } else {
                            tvMainTimer.setVisibility(View.GONE);
                        }

                        if (mDevVo.data.isAnionOn()) {
                            ivMainAnion.setSelected(true);
                        } else {
                            ivMainAnion.setSelected(false);
                        }
                        if (mDevVo.data.isChildLock()) {
                            ivMainChildlock.setSelected(true);
                        } else {
                            ivMainChildlock.setSelected(false);
                        }
                        if (mDevVo.data.isUVOn()) {
                            ivMainUv.setSelected(true);
                        } else {
                            ivMainUv.setSelected(false);
                        }
                    } else {
                        handlePowerOff();
                    }
                }
            } else {
                handleOffline();
            }
        }
    }

    private void updateCtrlFragments() {
        if (mCtrlFragList != null && mCtrlFragList.size() == 2) {
            if (mCtrlFragList.get(0) != null
                    && mCtrlFragList.get(0) instanceof IDevUpdateFragment) {
                ((IDevUpdateFragment) mCtrlFragList.get(0)).updateDevInfo(mDevVo);
            }
            if (mCtrlFragList.get(1) != null
                    && mCtrlFragList.get(1) instanceof IDevUpdateFragment) {
                ((IDevUpdateFragment) mCtrlFragList.get(1)).updateDevInfo(mDevVo);
            }
        }
    }

    private void handlePowerOff() {
        handleErrorView();
        tvMainErrPowerOff.setVisibility(View.VISIBLE);
        tvMainErrOffline.setVisibility(View.GONE);
    }

    private void handleOffline() {
        handleErrorView();
        tvMainErrPowerOff.setVisibility(View.GONE);
        tvMainErrOffline.setVisibility(View.VISIBLE);
    }

    private void handleOnline() {
        tvMainMode.setVisibility(View.VISIBLE);
        tvMainFanspeed.setVisibility(View.VISIBLE);
        tvMainTimer.setVisibility(View.VISIBLE);
        ivMainAnion.setVisibility(View.VISIBLE);
        ivMainChildlock.setVisibility(View.VISIBLE);
        // For productId 4 the UV icon stays hidden even when online. Every other product shows it.
        if (mDevVo.productId == 4) {
            ivMainUv.setVisibility(View.GONE);
        } else {
            ivMainUv.setVisibility(View.VISIBLE);
        }
        tvMainErrPowerOff.setVisibility(View.GONE);
        tvMainErrOffline.setVisibility(View.GONE);
    }

    /**
     * Hides all six status views. The two callers then show exactly one of the two error messages.
     */
    private void handleErrorView() {
        tvMainMode.setVisibility(View.GONE);
        tvMainFanspeed.setVisibility(View.GONE);
        tvMainTimer.setVisibility(View.GONE);
        ivMainAnion.setVisibility(View.GONE);
        ivMainChildlock.setVisibility(View.GONE);
        ivMainUv.setVisibility(View.GONE);
    }

    /**
     * Asks for fresh device data. On success the response is merged into mDevVo in place, and a
     * failed response is ignored. The views are not redrawn here, so the new values appear on the
     * next updateDevView.
     */
    private void updateDevData() {
        if (mDevVo != null) {
            HttpAgent.getDevInfo(this, mDevVo.toJo(), 0, new HttpResp.HttpRespListener() {
                @Override
                public void onGotResp(HttpResp resp) {
                    if (resp.success) {
                        // The response carries the device under this extras key and is cast to
                        // DevJo without a check.
                        DevJo devJo = (DevJo) resp.getExtras().get("resp_dev_info");
                        mDevVo.fromJo(devJo);
                    }
                }
            });
        }
    }

    @OnClick(R.id.btn_toolbar_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.btn_toolbar_share)
    public void onShareClick() {
        ShareUtils.showShare(this);
    }

    @OnClick(R.id.btn_toolbar_menu)
    public void onMenuClick() {
        showActionSheet();
    }

    @OnClick(R.id.btn_network_refresh)
    public void onWebRefreshClick() {
        if (wvMainDevice != null && !TextUtils.isEmpty(mUrl)) {
            wvMainDevice.loadUrl(mUrl);
        }
    }

    /**
     * Builds a different sheet for the owner (master) and for a shared user. Item positions match
     * the order of the strings array.
     */
    public void showActionSheet() {
        if (mDevVo != null) {
            // The sheet style theme is applied to the activity before the AlertView is built.
            setTheme(R.style.ActionSheetStyleIOS7);
            AlertView alertView;
            if (mDevVo.isMaster) {
                // The fourth label follows isLock, which doLockDev updates after a successful
                // change, so the sheet offers the opposite action next time.
                alertView = new AlertView(null, null, "取消", null,
                        new String[]{"设备编辑", "共享管理", "共享设备", mDevVo.isLock ? "设备解锁" : "设备锁定", "设备解绑", "网络配置"},
                        this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                doEditDevice();
                                break;
                            case 1:
                                doManageShare();
                                break;
                            // Opening the share screen is deferred until the sheet has closed, by
                            // putting startActivity in a dismiss listener on the sheet.
                            case 2:
                                ((AlertView) o).setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(Object o) {
                                        Intent i = new Intent(DevDetailActivity.this,
                                                DevShareActivity.class);
                                        i.putExtra(DevShareActivity.EXTRA_DEV_ID, mDevVo.id);
                                        i.putExtra(DevShareActivity.EXTRA_DEV_NAME, mDevVo.name);
                                        startActivity(i);
                                    }
                                });
                                break;
                            case 3:
                                // Both branches ask for confirmation first. Only the confirm
                                // action runs doLockDev, with false to unlock and true to lock.
                                if (mDevVo.isLock) {
                                    DialogUtils.showDialog(DevDetailActivity.this,
                                            getString(R.string.dev_unlock_confirm),
                                            getString(R.string.dev_unlock_confirm_hint),
                                            "", "", new Runnable() {
                                        @Override
                                        public void run() {
                                            doLockDev(false);
                                        }
                                    }, null, 3);
                                } else {
                                    DialogUtils.showDialog(DevDetailActivity.this,
                                            getString(R.string.dev_lock_confirm),
                                            getString(R.string.dev_lock_confirm_hint),
                                            "", "", new Runnable() {
                                        @Override
                                        public void run() {
                                            doLockDev(true);
                                        }
                                    }, null, 3);
                                }
                                break;
                            case 4:
                                // A locked device cannot be unbound from here. The user only sees
                                // an explanation, and unbinding is offered only when unlocked.
                                if (mDevVo.isLock) {
                                    DialogUtils.showDialog(DevDetailActivity.this,
                                            getString(R.string.dev_unbind_locked),
                                            getString(R.string.dev_unbind_locked_hint),
                                            false);
                                } else {
                                    DialogUtils.showDialog(DevDetailActivity.this,
                                            getString(R.string.dev_unbind_confirm),
                                            getString(R.string.dev_unbind_confirm_master_hint),
                                            "", "", new Runnable() {
                                        @Override
                                        public void run() {
                                            doUnbindDev();
                                        }
                                    }, null, 3);
                                }
                                break;
                            // As with sharing, network setup starts only after the sheet is
                            // dismissed and receives the device MAC.
                            case 5:
                                ((AlertView) o).setOnDismissListener(new OnDismissListener() {
                                    public void onDismiss(Object o) {
                                        Intent i = new Intent(DevDetailActivity.this,
                                                SmartLinkActivity.class);
                                        i.putExtra(SmartLinkActivity.EXTRA_TARGET_MAC, mDevVo.mac);
                                        startActivity(i);
                                    }
                                });
                                break;
                        }
                    }
                });
            } else {
                // Shared users get only unbind and network setup. Their confirmation uses a
                // different hint string from the owner's.
                alertView = new AlertView(null, null, "取消", null,
                        new String[]{"设备解绑", "网络配置"},
                        this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                DialogUtils.showDialog(DevDetailActivity.this,
                                        getString(R.string.dev_unbind_confirm),
                                        getString(R.string.dev_unbind_confirm_hint),
                                        "", "", new Runnable() {
                                    @Override
                                    public void run() {
                                        doUnbindDev();
                                    }
                                }, null, 3);
                                break;
                            case 1:
                                ((AlertView) o).setOnDismissListener(new OnDismissListener() {
                                    public void onDismiss(Object o) {
                                        Intent i = new Intent(DevDetailActivity.this,
                                                SmartLinkActivity.class);
                                        i.putExtra(SmartLinkActivity.EXTRA_TARGET_MAC, mDevVo.mac);
                                        startActivity(i);
                                    }
                                });
                                break;
                        }
                    }
                });
            }
            // Tapping outside the sheet closes it without choosing an item.
            alertView.setCancelable(true);
            alertView.show();
        }
    }

    private void doEditDevice() {
        if (mDevVo != null) {
            Intent i = new Intent(DevDetailActivity.this, DevEditActivity.class);
            i.putExtra(DevEditActivity.EXTRA_DEV_VO, mDevVo);
            startActivity(i);
        }
    }

    private void doManageShare() {
        // Shares are managed by device id, so an empty id does nothing.
        if (mDevVo != null && !TextUtils.isEmpty(mDevVo.id)) {
            Intent i = new Intent(DevDetailActivity.this, ManageDevShareActivity.class);
            i.putExtra(ManageDevShareActivity.EXTRA_DEV_ID, mDevVo.id);
            startActivity(i);
        }
    }

    /**
     * The owner unbinds in two steps: the master unbind call first, then the general unbind, each
     * stopping with an error dialog on failure. A shared user needs only the general call. On
     * success the screen shows a confirmation and closes.
     */
    private void doUnbindDev() {
        if (mDevVo != null) {
            if (mDevVo.isMaster) {
                HttpAgent.unbindDevMaster(this, mDevVo.id, R.string.loading_unbind, new HttpResp.HttpRespListener() {
                    @Override
                    public void onGotResp(HttpResp resp) {
                        if (resp.success) {
                            HttpAgent.unbindDev(DevDetailActivity.this, mDevVo.toJo(), 0, new HttpResp.HttpRespListener() {
                                @Override
                                public void onGotResp(HttpResp resp) {
                                    if (resp.success) {
                                        DialogUtils.showDialog(DevDetailActivity.this, getString(R.string.success_unbind), true);

                                        // The screen closes 1500 ms after the success dialog
                                        // appears, giving the user time to see it.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 1500);
                                    } else {
                                        DialogUtils.showDialog(DevDetailActivity.this, resp.errMsg, false);
                                    }
                                }
                            });
                        } else {
                            DialogUtils.showDialog(DevDetailActivity.this, resp.errMsg, false);
                        }
                    }
                });
            } else {
                HttpAgent.unbindDev(this, mDevVo.toJo(), R.string.loading_unbind, new HttpResp.HttpRespListener() {
                    @Override
                    public void onGotResp(HttpResp resp) {
                        if (resp.success) {
                            DialogUtils.showDialog(DevDetailActivity.this, getString(R.string.success_unbind), true);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1500);
                        } else {
                            DialogUtils.showDialog(DevDetailActivity.this, resp.errMsg, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Stores the new lock flag on the device record first. Only if that succeeds does it call
     * lockDev or unLockDev. Each stage shows its own error message, and only the last stage shows
     * the success text.
     */
    private void doLockDev(final boolean toLock) {
        if (mDevVo != null) {
            // The update carries only id, mac and the new lock flag, and is sent as a fresh DevVo,
            // not the full local record.
            final DevVo toUpdate = new DevVo();
            toUpdate.id = mDevVo.id;
            toUpdate.mac = mDevVo.mac;
            toUpdate.isLock = toLock;

            final String successStr = toLock ? "加锁成功" : "解锁成功";
            HttpAgent.updateDevInfo(DevDetailActivity.this, toUpdate.toJo(), R.string.loading_text, new HttpResp.HttpRespListener() {
                @Override
                public void onGotResp(HttpResp resp) {
                    if (resp.success) {
                        // The local flag is changed as soon as the record update succeeds, before
                        // the lock or unlock call answers. A failure in that second call leaves
                        // the local flag already changed.
                        mDevVo.isLock = toLock;
                        mPanelAdapter.notifyDataSetChanged();

                        if (toLock) {
                            HttpAgent.lockDev(DevDetailActivity.this, mDevVo.id, 0, new HttpResp.HttpRespListener() {
                                @Override
                                public void onGotResp(HttpResp resp) {
                                    if (resp.success) {
                                        DialogUtils.showDialog(DevDetailActivity.this, successStr, true);
                                    } else {
                                        DialogUtils.showDialog(DevDetailActivity.this, resp.errMsg, false);
                                    }
                                }
                            });
                        } else {
                            HttpAgent.unLockDev(DevDetailActivity.this, mDevVo.id, 0, new HttpResp.HttpRespListener() {
                                @Override
                                public void onGotResp(HttpResp resp) {
                                    if (resp.success) {
                                        DialogUtils.showDialog(DevDetailActivity.this, successStr, true);
                                    } else {
                                        DialogUtils.showDialog(DevDetailActivity.this, resp.errMsg, false);
                                    }
                                }
                            });
                        }
                    } else {
                        DialogUtils.showDialog(DevDetailActivity.this, resp.errMsg, false);
                    }
                }
            });
        }
    }

    /**
     * 接收设备状态
     */
    public void jsOnRecvDevStatus(String json) {
        // Null or empty input is ignored. Spaces are removed, then the text is wrapped as a
        // JavaScript string literal, so the page gets a call of the form
        // reflashData(JSON.parse('…')).
        if (!TextUtils.isEmpty(json)) {
            String method = CALLBACK_RECV_STATUS + "(JSON.parse("
                    + toJsStringLiteral(json.replace(" ", "")) + "))";
            loadJavascriptMethod(method);
        }
    }

    /**
     * 将文本编码为JS字符串字面量
     */
    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() * 2 + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // A char is at most 0xffff, so %04x always gives exactly four digits. Characters
                // outside the BMP are written as two escaped surrogates that JavaScript joins back
                // together.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * 加载js方法
     */
    private void loadJavascriptMethod(final String method) {
        // Calls go through only when no load is in progress: no timer at all, or a timer that has
        // run out. While the page is still loading, the call is dropped, not queued.
        if (mLoadingTimer == null || mLoadingTimer.isStop) {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one. The load itself runs on a later pass of that queue.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The javascript: scheme makes loadUrl run the code in the current page
                    // instead of navigating away.
                    String code = "javascript:" + method.replace(" ", "");
                    Log.w(TAG, "加载js:" + code);
                    wvMainDevice.loadUrl(code);
                }
            });
        }
    }

    /**
     * Turns page events into the loading, ready and timeout states. It also intercepts the page's
     * own signal links and phone links.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start, including the refresh button's reload, shows the loading panel and
            // restarts the 15-second timeout.
            showLoadingView();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links to the portal host tested below are always consumed. status=loadOk marks the
            // page as ready, and a url= parameter is opened outside the WebView. Phone links open
            // the dialer. Anything else returns false and loads in the WebView as usual.
            boolean consumed = false;
            Log.w(TAG, "url load:" + url);
            // 处理特殊的Uri
            if (url.contains("api.device-portal.example")) {
                consumed = true;

                // This is the only path that calls showWebView. A page that never sends this link
                // stays hidden until the timeout view appears.
                if (url.contains("status=loadOk")) {
                    showWebView();
                } else if (url.contains("url=")) {
                    // Everything after the first url= is taken as the target, including any later
                    // query parameters. A portal link containing neither marker is still consumed
                    // and does nothing.
                    String shopUrl = url.substring((url.indexOf("url=") + 4));

                    Uri uri = Uri.parse(shopUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            } else if (url.contains("tel:")) {
                // ACTION_DIAL only fills the number into the dialer and needs no call permission.
                consumed = true;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            }

            // Returning true stops the WebView from loading the link itself.
            return consumed;
        }
    }

    /**
     * Forwards page console messages to the log under TAG, so page script errors can be seen in
     * the log.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.w(TAG, consoleMessage != null ? consoleMessage.message() : "null");
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Serves the fixed fragment list by position. The list must be built before the adapter is
     * attached, since getCount reads it directly.
     */
    class PanelFragmentAdapter extends FragmentPagerAdapter {
        public PanelFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mCtrlFragList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mCtrlFragList.get(position);
        }

        /**
         * Delegates to the default, which reports every item as unchanged, so notifyDataSetChanged
         * keeps the existing fragment instances.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * Receives SDK results for as long as it is registered in onResume. Command failures become
     * user messages. Status reports for this device update mDevVo, the page and the views.
     */
    private class SDKCallback extends SkySDK.Callback {

        @Override
        public void onSendDevCmdResult(CmdInfo cmdInfo, boolean success, ErrorInfo errorInfo) {
            if (!success) {
                // errorInfo is read only when success is false, so the SDK must supply it for
                // failed commands.
                int errorType = errorInfo.getErrType();
                // A no-network error opens the network dialog; every other failure shows a short
                // toast.
                if (errorType == ErrorInfo.TYPE_NO_NETWORK) {
                    showNetworkErrDlg(1);
                } else {
                    Toast.makeText(DevDetailActivity.this, "指令发送失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onRecvDevStatus(DevInfo devInfo) {
            if (devInfo != null && mDevVo != null) {
                // A report matches this screen if either the MAC or the id is non-empty on both
                // sides and equal. Reports for other devices are ignored.
                if ((!TextUtils.isEmpty(devInfo.getMac()) && !TextUtils.isEmpty(mDevVo.mac) && devInfo.getMac().equals(mDevVo.mac))
                        || (!TextUtils.isEmpty(devInfo.getId()) && !TextUtils.isEmpty(mDevVo.id) && devInfo.getId().equals(mDevVo.id))) {
                    mDevVo.data = (McuDataAirpal) devInfo.getDevData();
                    // A report without network status counts as online. Otherwise the reported
                    // access state decides.
                    mDevVo.isOnline = devInfo.getDevNetStat() == null || devInfo.getDevNetStat().isAccess();
                    // The page gets the raw JSON before the native views are redrawn from the
                    // updated mDevVo.
                    jsOnRecvDevStatus(devInfo.getJson());
                    updateDevView();
                }
            }
        }
    }

    /**
     * Runs for 15 seconds while the page loads. isStop is read by loadJavascriptMethod and is
     * volatile so that it reads the latest value written by the timer callbacks.
     */
    private class WebLoadTimer extends CountDownTimer {
        volatile boolean isStop = false;

        WebLoadTimer() {
            // 15000 ms total with a tick every 1000 ms, which gives 15 ticks before onFinish.
            super(15000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A counting timer always reports not stopped. cancel() does not change this flag,
            // which is why callers also set the field to null.
            isStop = false;
        }

        @Override
        public void onFinish() {
            // Once the countdown ends, JavaScript calls are allowed again and the timeout view
            // with the refresh button is shown.
            isStop = true;
            showTimeoutView();
        }
    }
}
