/*
 * Base screen for device lists. It starts the device SDK when created. On each resume it registers
 * an SDK callback and reloads the bound-device list from the server, and on pause it removes the
 * callback and pauses the SDK. The server reply rebuilds mDeviceList, which is cached and handed
 * to subclasses through onDevListUpdate or initNoView. Later status pushes from the SDK are
 * matched to list entries by MAC and passed on through onUpdateDevData. It also offers an
 * add-device action sheet, scans and checks share QR codes to bind shared devices, reports devices
 * the user has lost access to, and asks for a second back press before exiting.
 */
package com.calmelia.iot.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.calmelia.iot.R;
import com.calmelia.iot.app.base.BaseActivity;
import com.calmelia.iot.app.base.MainApplication;
import com.calmelia.iot.model.DevVo;
import com.calmelia.iotsdk.api.HttpAgent;
import com.calmelia.iotsdk.api.SkySDK;
import com.calmelia.iotsdk.app.base.MyActivityManager;
import com.calmelia.iotsdk.app.fragment.SweetDlgFragment;
import com.calmelia.iotsdk.cache.CacheHelper;
import com.calmelia.iotsdk.entity.CmdInfo;
import com.calmelia.iotsdk.entity.DevInfo;
import com.calmelia.iotsdk.entity.ErrorInfo;
import com.calmelia.iotsdk.entity.McuData;
import com.calmelia.iotsdk.entity.jo.DevJo;
import com.calmelia.iotsdk.entity.po.ConfigPo;
import com.calmelia.iotsdk.http.HttpResp;
import com.calmelia.iotsdk.persist.PersistClient;
import com.calmelia.iotsdk.persist.SPHelper;
import com.calmelia.iotsdk.util.DialogUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MCUDATA is the device data type held in each DevVo; subclasses supply the loading, empty-list
 * and update views through the abstract hooks below.
 */
public abstract class BaseDeviceActivity<MCUDATA extends McuData> extends BaseActivity {
    /**
     * Separates the three fields of a share QR code: device id, device name and a Unix timestamp
     * in seconds.
     */
    public static final String DELIMITER = ";";
    /**
     * Rebuilt on every successful list fetch; positions in it are the indexes passed to
     * onUpdateDevData, and they change when the list is rebuilt.
     */
    protected ArrayList<DevVo<MCUDATA>> mDeviceList;
    protected abstract void showLoadingView();
    protected abstract void dismissLoadingView();
    /**
     * Called when a fetch returns no devices or fails, after the list has already been cleared.
     */
    protected abstract void initNoView();
    /**
     * Called after a non-empty fetch, once mDeviceList has been rebuilt and cached.
     */
    protected abstract void onDevListUpdate();
    /**
     * Called after an SDK status push has been merged into the entry at position.
     */
    protected abstract void onUpdateDevData(DevVo<MCUDATA> devVo, int position);

    /**
     * Set by the delayed task in onBackPressed so that task shows the exit prompt at most once per
     * press.
     */
    private boolean isExitDlgShowing;

    @Override
    protected void restoreData(Bundle savedInstanceState) {
        super.restoreData(savedInstanceState);
    }

    @Override
    protected void saveData(Bundle outState) {
        super.saveData(outState);
    }

    protected SVProgressHUD mSVProgressHUD;// 转圈

    @Override
    protected void initView() {
        // Creates the empty device list before the progress HUD is built.
        initData();

        mSVProgressHUD = new SVProgressHUD(this);

    }

    protected void initData() {
        mDeviceList = new ArrayList<DevVo<MCUDATA>>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the application context, which outlives this activity.
        SkySDK.startSDK(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SkySDK.resumeSDK(getApplicationContext());

        // The callback is added on every resume and removed in onPause, so status pushes reach
        // this screen only between those two calls.
        registerSDKListener();

        // Each resume refetches both the bound-device list and the device error list.
        updateData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is removed before the SDK is paused, the reverse of the order in onResume.
        unregisterSDKListener();

        SkySDK.pauseSDK();
    }

    /**
     * Subclasses can override this to refresh more than the device list; a successful share bind
     * also calls it.
     */
    protected void updateData() {
        updateDevListAsync();
    }

    /**
     * Returns 0 when the list has not been created yet.
     */
    public int getDevCount() {
        return mDeviceList != null ? mDeviceList.size() : 0;
    }

    /**
     * Created lazily in registerSDKListener and set to null in unregisterSDKListener, so each
     * resume gets a new instance.
     */
    private SDKCallback mSDKCallback;
    private class SDKCallback extends SkySDK.Callback {
        @Override
        public void onSendDevCmdResult(CmdInfo cmd, boolean success, ErrorInfo error) {
            // Only failed sends are reported; a successful send gives no feedback here.
            if(!success) {
                Toast.makeText(BaseDeviceActivity.this, "指令发送失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRecvDevStatus(DevInfo devInfo) {
            if(devInfo != null) {
                // Pushes for MACs that are not in the current list give -1 and are ignored.
                int index = findIndexByMac(devInfo.getMac());
                if(index >= 0 && index < getDevCount()) {
                    // fromDevInfo refreshes the entry first, then updateDevData sets the online
                    // state and data, and only after both is the subclass notified.
                    mDeviceList.get(index).fromDevInfo(devInfo);

                    updateDevData(devInfo, index);

                    onUpdateDevData(mDeviceList.get(index), index);
                }
            }
        }
    }

    /**
     * idx must be a valid position in mDeviceList; the caller checks this before calling.
     */
    private void updateDevData(DevInfo<MCUDATA> devInfo, int idx) {
        if(devInfo == null || mDeviceList == null) {
            return;
        }

        //更新网络状态
        if(devInfo.getDevNetStat() != null) {
            // The online state is left unchanged when the push carries no network status.
            mDeviceList.get(idx).isOnline = devInfo.getDevNetStat().isAccess();
        }

        //更新设备数据
        if((mDeviceList.get(idx).data) != null) {
            // An existing data object is kept and updated in place from the push; when there is
            // none yet, the pushed data object is stored directly.
            mDeviceList.get(idx).data.update(devInfo.getDevData());
        } else {
            mDeviceList.get(idx).data = devInfo.getDevData();
        }

    }

    protected void onMenuClick(){
        // Opens the activity class named by MainApplication.MORE_ACTIVITY.
        startActivity(new Intent(this, MainApplication.MORE_ACTIVITY));
    };

    protected void onAddClick(){
        showAddDeviceAlert();
    }


    /** 设备离线 **/
    protected void showOfflineAlert(final DevVo<MCUDATA> devVo) {
        AlertDialog.Builder builder;
        // The constructor that takes the Holo light theme exists from Honeycomb on; older versions
        // use the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder
            .setTitle("设备已离线")
            .setMessage("请检查：\n"
                    + "1.设备是否连接电源\n"
                    + "2.WiFi是否正常\n"
                    + "3.请尝试重新配置WiFi\n"
                    + "当检查完毕，请重新刷新")
            .setNeutralButton("刷新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Refresh refetches the whole device list, not just this one device.
                    updateDevListAsync();
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .setPositiveButton("重新配置WiFi", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With a null devVo there is no MAC to configure, so the button only shows a
                    // toast.
                    if (devVo != null) {
                        Intent i = new Intent(BaseDeviceActivity.this, SmartLinkActivity.class);
                        // SmartLinkActivity receives this device's MAC as its target.
                        i.putExtra(SmartLinkActivity.EXTRA_TARGET_MAC, devVo.mac);
                        startActivity(i);
                    } else {
                        Toast.makeText(BaseDeviceActivity.this, "该设备不存在，请刷新页面", Toast.LENGTH_SHORT).show();
                    }
                }
            })
        .show();
    }

    /** 设备列表添加设备 **/
    protected void showAddDeviceAlert() {
        // Action sheet with a cancel button and two items: position 0 adds a new device and
        // position 1 scans a share QR code.
        AlertView alertView = new AlertView(null, null, "取消", null,
                new String[]{"添加新设备", "添加共享设备"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0: { // 添加新设备
                        final ConfigPo config = SPHelper.doRead(BaseDeviceActivity.this, ConfigPo.class);
                        // A stored flag that is neither empty nor "0" means the unbind warning was
                        // already confirmed, so the bind screen opens as soon as the sheet is
                        // dismissed.
                        if(config != null && !TextUtils.isEmpty(config.noticeAddDeviceFlag) && !config.noticeAddDeviceFlag.equals("0")) {
                            ((AlertView)o).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss(Object o) {
                                    startActivity(new Intent(BaseDeviceActivity.this, MainApplication.BIND_ACTIVITY));
                                }
                            });
                        } else {
                            // On first use a missing config is replaced by a new ConfigPo; the
                            // flag is set to "1" here but saved only if the user confirms the
                            // warning.
                            final ConfigPo finalConfig = config != null ? config : new ConfigPo();
                            finalConfig.noticeAddDeviceFlag = "1";

                            DialogUtils.showDialog(BaseDeviceActivity.this, "提示", "您一旦添加设备，原用户将自动被解绑", "", "", new Runnable() {
                                @Override
                                public void run() {
                                    // Saving before opening the bind screen means the warning is
                                    // skipped on the next add.
                                    SPHelper.doSave(BaseDeviceActivity.this, finalConfig);
                                    startActivity(new Intent(BaseDeviceActivity.this, MainApplication.BIND_ACTIVITY));
                                }
                            }, null, 3);
                        }
                    } break;
                    case 1: { // 添加共享设备
                        ((AlertView)o).setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(Object o) {
                                // The scan starts only after the sheet is dismissed; its result
                                // comes back through onActivityResult.
                                IntentIntegrator integrator = new IntentIntegrator(BaseDeviceActivity.this);
                                integrator.setCaptureActivity(QRCodeCaptureActivity.class);
                                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                                integrator.setOrientationLocked(false);
                                integrator.initiateScan();
                            }
                        });
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        alertView.setCancelable(true);
        alertView.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that did not come from the ZXing scanner,
        // logged here as "Weird"; null contents means the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Log.d("ZXING", "Cancelled scan");
            } else {
                String resultTxt = result.getContents();
                Log.d("ZXING", "Scanned: " + resultTxt);

                doBindShareDevice(resultTxt);
            }
        } else {
            Log.d("ZXING", "Weird");
        }
    }

    private void doBindShareDevice(final String resultTxt) {
        // The code must split into exactly three parts, for example "abc;Lamp;1000" gives id
        // "abc", name "Lamp" and timestamp 1000; anything else shows the bad-code toast.
        if(!TextUtils.isEmpty(resultTxt) && resultTxt.split(DELIMITER).length == 3){
            try {
                String[] info = resultTxt.split(DELIMITER);
                final String devId = info[0];
                final String devName = info[1];
                // A non-numeric timestamp, or one outside the int range, throws
                // NumberFormatException, which is caught below as a bad code.
                int timeStamp = Integer.parseInt(info[2]);
                // Compares in seconds: a code stamped 1000 and read at 1200 is 200 s old and
                // accepted, while at 1300 or later it is 300 s or more old and counts as expired.
                if((System.currentTimeMillis()/1000 - timeStamp) < 5 * 60) {// 二维码内容有效期为5分钟以内
                    // The confirm dialog is posted 200 ms later instead of being shown directly
                    // inside onActivityResult.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showDialog(BaseDeviceActivity.this, "提示", String.format("是否要添加设备\"%s\"", devName), "", "", new Runnable() {
                                @Override
                                public void run() {
                                    // Checks the locally persisted bound list, so an already bound
                                    // device gives a toast and no server call is made.
                                    if(isDevBinded(devId)){
                                        Toast.makeText(BaseDeviceActivity.this, "您已绑定过该设备", Toast.LENGTH_SHORT).show();
                                    }else {
                                        DevJo jo = new DevJo();
                                        jo.device_id = devId;
                                        jo.user_state = DevJo.USER_SHARE;
                                        HttpAgent.bindDev(BaseDeviceActivity.this, jo, R.string.loading_bind, new HttpResp.HttpRespListener() {
                                            @Override
                                            public void onGotResp(HttpResp resp) {
                                                if (resp.success) {
                                                    DialogUtils.showDialog(BaseDeviceActivity.this, "绑定成功", true);
                                                    // Refreshes the list so the newly bound device
                                                    // appears.
                                                    updateData();//更新列表
                                                } else {
                                                    DialogUtils.showDialog(BaseDeviceActivity.this, resp.errMsg, false);
                                                }
                                            }
                                        });
                                    }
                                }
                            }, null, 0);
                        }
                    }, 200);
                }else{
                    Toast.makeText(BaseDeviceActivity.this, R.string.toast_error_barcode_expired, Toast.LENGTH_SHORT).show();
                }
            }catch (NumberFormatException e){
                Toast.makeText(BaseDeviceActivity.this, R.string.toast_error_barcode, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }else {
            Toast.makeText(BaseDeviceActivity.this, R.string.toast_error_barcode, Toast.LENGTH_SHORT).show();
        }

    }

    private boolean isDevBinded(String id) {
        // A missing or empty stored list means nothing is bound.
        DevJo[] devJos = PersistClient.getDevJos(this);
        if (devJos != null && devJos.length > 0) {
            for (int i = 0; i < devJos.length; i++) {
                if (!TextUtils.isEmpty(devJos[i].device_id) && devJos[i].device_id.equals(id)) {
                    return true;
                }
            }
        }

        return false;
    }
    /** 更新设备列表 **/
    public void updateDevListAsync() {
        // Two requests are sent one after the other: the bound list, which drives the view, and
        // the error list, which only raises alerts; nothing here orders their replies.
        HttpAgent.getDevBindList(this, 0, new HttpResp.HttpRespListener() {
            @Override
            public void onGotResp(HttpResp resp) {
                // The loading view is dismissed on every reply, whether it succeeded or failed.
                dismissLoadingView();
                if(resp.success) {
                    DevJo[] devJos = (DevJo[])resp.extras.get("resp_dev_info");
                    if(devJos != null && devJos.length != 0) {
                        // handlerNewDevices rebuilds the list before it is cached under
                        // KEY_DEVS_VO_ARR and the subclass is notified.
                        handlerNewDevices(Arrays.asList(devJos));

                        CacheHelper.getInstance().set("KEY_DEVS_VO_ARR", mDeviceList);
                        onDevListUpdate();

                    } else {
                        // A missing or empty device array is handled the same as having no
                        // devices.
                        if(mDeviceList != null) {
                            mDeviceList.clear();
                        }
                        initNoView();
                    }
                } else {
                    if(!TextUtils.isEmpty(resp.errMsg)) {
                        // A 404 reply clears the list and shows the empty view without an error
                        // dialog; any other error with a message also shows that server message.
                        if(resp.respCode != null && resp.respCode.equals("404")) {
                            if(mDeviceList != null) {
                                mDeviceList.clear();
                            }

                            initNoView();
                        }else{
                            if(mDeviceList != null) {
                                mDeviceList.clear();
                            }

                            initNoView();
                            DialogUtils.showDialog(BaseDeviceActivity.this, resp.errMsg, false);
                        }
                    } else {
                        if(mDeviceList != null) {
                            mDeviceList.clear();
                        }

                        initNoView();
                        // A failure without any message shows a generic failure text.
                        DialogUtils.showDialog(BaseDeviceActivity.this, "更新设备列表失败", false);
                    }
                }
            }
        });


        HttpAgent.getDevErrorList(this, 0, new HttpResp.HttpRespListener() {
            @Override
            public void onGotResp(HttpResp resp) {
                if(resp.success) {
                    //初始化错误列表
                    final DevJo[] devJos = (DevJo[])resp.extras.get("resp_dev_error_info");
                    // A DevVo is built for each reported device; UNBIND and REMASTER each produce
                    // a dialog message, and any other status produces none.
                    if(devJos.length > 0) {
                        for(int i = 0; i < devJos.length; i++) {
                            String alertStr = null;
                            DevVo dev = new DevVo(devJos[i]);
                            switch(dev.bindStatus) {
                                case UNBIND: {
                                    alertStr = String.format("设备\"%s\"已被主人解绑，您无法查看该设备", dev.name);
                                } break;
                                case REMASTER: {
                                    alertStr = String.format("设备\"%s\"已被用户\"%s\"占用，您已被解绑", dev.name, dev.masterMobile);
                                } break;
                                default:
                                    break;
                            }

                            if(!TextUtils.isEmpty(alertStr)) {
                                // One dialog is shown for each alerting device, and confirming any
                                // of them cancels the share for every id in the reply.
                                DialogUtils.showDialog(BaseDeviceActivity.this, "提示", alertStr, "知道了", null, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Ids are joined with underscores; for example ids a, b
                                        // and c give "a_b_c".
                                        StringBuilder cancelIds = new StringBuilder();
                                        for (int i = 0; i < devJos.length; i++) {
                                            cancelIds.append(devJos[i].device_id);
                                            if(i != devJos.length - 1) {
                                                cancelIds.append("_");
                                            }
                                        }

                                        HttpAgent.shareCancel(BaseDeviceActivity.this, cancelIds.toString(), R.string.comm_loading, new HttpResp.HttpRespListener() {
                                            @Override
                                            public void onGotResp(HttpResp resp) {
                                                if(resp.success) {
                                                    dismissDialog();
                                                } else {
                                                    DialogUtils.showDialog(BaseDeviceActivity.this, resp.errMsg, false);
                                                }
                                            }
                                        });
                                    }
                                }, null, 3);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces the whole list, so old entries and the data merged into them from earlier pushes
     * are discarded.
     */
    protected void handlerNewDevices(List<DevJo> newDevJos) {
        if (mDeviceList == null) {
            mDeviceList = new ArrayList<>();
        } else {
            mDeviceList.clear();
        }

        for (int i = 0; i < newDevJos.size(); i++) {
            DevJo newDevJo = newDevJos.get(i);
            // Entries that are null or have no MAC are skipped, because status pushes are matched
            // to entries by MAC.
            if (newDevJo == null || TextUtils.isEmpty(newDevJo.device_mac)) {
                continue;
            }

            DevVo<MCUDATA> newDevVo = new DevVo<MCUDATA>(newDevJo);
            mDeviceList.add(newDevVo);
        }
    }

    /**
     * Linear search in which the first entry with an equal MAC wins; returns -1 for an empty mac,
     * a missing list or no match.
     */
    protected int findIndexByMac(String mac) {
        if (TextUtils.isEmpty(mac) || mDeviceList == null) {
            return -1;
        }

        for (int i = 0; i < mDeviceList.size(); i++) {
            // 查找地址
            if (mDeviceList.get(i).mac != null && mDeviceList.get(i).mac.equals(mac)) {
                return i;
            }
        }

        return -1;
    }

    public DevVo<MCUDATA> findDeviceByMac(String mac) {
        int idx = findIndexByMac(mac);
        // The bounds checks make this return null instead of throwing when the MAC is not found.
        return idx >= 0 && mDeviceList != null && mDeviceList.size() > idx ? mDeviceList.get(idx) : null;
    }

    @Override
    public void onBackPressed() {
        // Each back press resets the flag and posts the prompt 500 ms later; the posted task sets
        // the flag before it shows the prompt.
        isExitDlgShowing = false;
        final SweetDlgFragment.DlgParam param = new SweetDlgFragment.DlgParam();
        param.title = "再按一次退出" + getString(R.string.app_name);
        param.dlgType = 3;
        param.isShort = true;
        param.shortShowTime = 2000;
        param.onKeyListener = new DialogInterface.OnKeyListener() {//返回键退出
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A back key pressed while the prompt is showing, ignoring auto-repeats, finishes
                // every activity MyActivityManager tracks and then ends the process.
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getRepeatCount() == 0) {
                    MyActivityManager.getInstance().finishTaskAll();// finish Activity
                    System.exit(0);
                }
                // Returning false leaves the key event to the dialog's default handling.
                return false;
            }
        };

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isExitDlgShowing) {
                    isExitDlgShowing = true;
                    DialogUtils.showDialog(BaseDeviceActivity.this, param);
                }
            }
        }, 500);
    }

    private void registerSDKListener() {
        // An existing instance is reused; otherwise a new one is created before it is added to the
        // SDK.
        if(mSDKCallback == null) mSDKCallback = new SDKCallback();
        SkySDK.addCallback(mSDKCallback);

    }

    private void unregisterSDKListener(){
        if(mSDKCallback != null) SkySDK.removeCallback(mSDKCallback);
        // Cleared so that the next resume creates a fresh callback.
        mSDKCallback = null;
    }

}
