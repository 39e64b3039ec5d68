package com.calmelia.iotsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calmelia.iotsdk.app.base.AbsBaseActivity;
import com.calmelia.iotsdk.entity.jo.DevJo;
import com.calmelia.iotsdk.entity.jo.WeatherPmJo;
import com.calmelia.iotsdk.http.HttpResp;
import com.calmelia.iotsdk.persist.PersistClient;
import com.calmelia.iotsdk.standin.Cloud;
import com.calmelia.iotsdk.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device SDK's cloud API: each call answers on the main looper from the records of
 * {@link Cloud}, as the signed-in user {@link Cloud#USER}. A non-zero loading text shows a loading dialog on
 * an AbsBaseActivity until the answer; with no network the answer fails and the network dialog shows.
 */
public class HttpAgent {

    private interface Job {
        /** Fills the answer; returns an error message, or null on success. */
        String run(Context context, HttpResp resp);
    }

    private static void call(final Context context, final int loadingRes, final HttpResp.HttpRespListener listener,
                             final Job job) {
        final AbsBaseActivity activity = context instanceof AbsBaseActivity ? (AbsBaseActivity) context : null;
        if (activity != null && loadingRes != 0) activity.showLoadingDialog(context.getString(loadingRes));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HttpResp resp = new HttpResp();
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    resp.errMsg = "网络不可用，请检查网络设置";
                    if (activity != null) activity.showNetworkErrDlg(1);
                } else {
                    resp.errMsg = job.run(context, resp);
                    resp.success = resp.errMsg == null;
                }
                resp.respCode = resp.success ? "200" : "500";
                if (activity != null && loadingRes != 0) activity.dismissDialog();
                if (listener != null) listener.onGotResp(resp);
            }
        });
    }

    private static Cloud.Device find(DevJo jo) {
        if (jo == null) return null;
        Cloud.Device d = Cloud.byId(jo.device_id);
        return d != null || TextUtils.isEmpty(jo.device_mac) ? d : Cloud.byMac(jo.device_mac);
    }

    private static String notMaster(Cloud.Device d) {
        if (d == null) return "设备不存在";
        return Cloud.USER.equals(d.master) ? null : "您不是该设备的主人";
    }

    /** extras "resp_dev_info": DevJo[] of this user's bindings; then the SDK links to those devices. */
    public static void getDevBindList(Context context, int loadingRes, HttpResp.HttpRespListener listener) {
        call(context, loadingRes, listener, (ctx, resp) -> {
            List<Cloud.Device> bound = new ArrayList<>();
            List<DevJo> jos = new ArrayList<>();
            for (Cloud.Device d : Cloud.DEVICES.values()) {
                if (d.isBoundTo(Cloud.USER)) {
                    bound.add(d);
                    jos.add(d.toJo(Cloud.USER));
                }
            }
            DevJo[] arr = jos.toArray(new DevJo[0]);
            PersistClient.saveDevJos(ctx, arr);
            resp.extras.put("resp_dev_info", arr);
            SkySDK.connect(bound);
            return null;
        });
    }

    /** extras "resp_dev_error_info": DevJo[] of the shared devices this user lost. */
    public static void getDevErrorList(Context context, int loadingRes, HttpResp.HttpRespListener listener) {
        call(context, loadingRes, listener, (ctx, resp) -> {
            List<DevJo> jos = new ArrayList<>();
            for (Cloud.ErrorRecord e : Cloud.ERRORS) {
                Cloud.Device d = Cloud.byId(e.deviceId);
                if (e.user.equals(Cloud.USER) && d != null) {
                    DevJo jo = d.toJo(Cloud.USER);
                    jo.bind_status = e.bindStatus;
                    jo.master_mobile = e.masterMobile;
                    jos.add(jo);
                }
            }
            resp.extras.put("resp_dev_error_info", jos.toArray(new DevJo[0]));
            return null;
        });
    }

    public static void getDevInfo(Context context, final DevJo jo, int loadingRes, HttpResp.HttpRespListener listener) {
        call(context, loadingRes, listener, (ctx, resp) -> {
            Cloud.Device d = find(jo);
            if (d == null) return "设备不存在";
            resp.extras.put("resp_dev_info", d.toJo(Cloud.USER));
            return null;
        });
    }

    /** The master changes the name, the location and the lock; empty name and location parts stay. */
    public static void updateDevInfo(Context context, final DevJo jo, int loadingRes, HttpResp.HttpRespListener listener) {
        call(context, loadingRes, listener, (ctx, resp) -> {
            Cloud.Device d = find(jo);
            String err = notMaster(d);
            if (err != null) return err;
            if (!TextUtils.isEmpty(jo.device_name)) d.name = jo.device_name;
            if (!TextUtils.isEmpty(jo.province)) d.province = jo.province;
            if (!TextUtils.isEmpty(jo.city)) d.city = jo.city;
            if (!TextUtils.isEmpty(jo.district)) d.district = jo.district;
            d.lock = jo.lock;
            return null;
        });
    }

    /**
     * By device_mac: a device set up through smart link, and this user becomes its master (its former users
     * lose it). By device_id with user_state "1": a device shared by its master.
     */
    public static void bindDev(Context context, final DevJo jo, int loadingRes, HttpResp.HttpRespListener listener) {
        call(context, loadingRes, listener, (ctx, resp) -> {
            if (!TextUtils.isEmpty(jo.device_mac)) {
                Cloud.Device d = Cloud.byMac(jo.device_mac);
                if (d == null || d.waiting) return "设备不存在或尚未配置网络";
                if (d.master != null && !Cloud.USER.equals(d.master)) Cloud.addError(d.master, d, DevJo.BIND_REMASTER, Cloud.USER);
                for (String user : d.shareUsers) Cloud.addError(user, d, DevJo.BIND_REMASTER, Cloud.USER);
                d.shareUsers.clear();
                d.master = Cloud.USER;
                Cloud.dropErrors(Cloud.USER, d.id);
                return null;
            }
            Cloud.Device d = Cloud.byId(jo.device_id);
            if (d == null || d.master == null || !DevJo.USER_SHARE.equals(jo.user_state)) return "设备不存在";
            if (d.isBoundTo(Cloud.USER)) return "您已绑定过该设备";
            d.shareUsers.add(Cloud.USER);
            return null;
        });
    }

    /** This user gives up the master role; every share user gets an UNBIND record. */
    public static void unbindDevMaster(Context context, final String devId, int loadingRes, HttpResp.HttpRespListener listener) {
        call(context, loadingRes, listener, (ctx, resp) -> {
            Cloud.Device d = Cloud.byId(devId);
            String err = notMaster(d);
            if (err != null) return err;
            for (String user : d.shareUsers) Cloud.addError(user, d, DevJo.BIND_UNBIND, Cloud.USER);
            d.master = null;
            return null;
        });
    }

    /** Removes whatever binding this user holds on the device. */
    public static void unbindDev(Context context, final DevJo jo, int loadingRes, HttpResp.HttpRespListener listener) {
        call(context, loadingRes, listener, (ctx, resp) -> {
            Cloud.Device d = find(jo);
            if (d == null) return "设备不存在";
            if (Cloud.USER.equals(d.master)) d.master = null;
            d.shareUsers.remove(Cloud.USER);
            SkySDK.disconnect(d.mac);
            return null;
        });
    }

    public static void lockDev(Context context, String devId, int loadingRes, HttpResp.HttpRespListener listener) {
        setLock(context, devId, true, loadingRes, listener);
    }

    public static void unLockDev(Context context, String devId, int loadingRes, HttpResp.HttpRespListener listener) {
        setLock(context, devId, false, loadingRes, listener);
    }

    private static void setLock(Context context, final String devId, final boolean lock, int loadingRes,
                                HttpResp.HttpRespListener listener) {
        call(context, loadingRes, listener, (ctx, resp) -> {
            Cloud.Device d = Cloud.byId(devId);
            String err = notMaster(d);
            if (err == null) d.lock = lock;
            return err;
        });
    }

    /** ids joined by "_": drops this user's error records and shared bindings of those devices. */
    public static void shareCancel(Context context, final String ids, int loadingRes, HttpResp.HttpRespListener listener) {
        call(context, loadingRes, listener, (ctx, resp) -> {
            for (String id : ids.split("_")) {
                Cloud.dropErrors(Cloud.USER, id);
                Cloud.Device d = Cloud.byId(id);
                if (d != null) d.shareUsers.remove(Cloud.USER);
            }
            return null;
        });
    }

    /** extras "resp_weatherPM_info": the WeatherPmJo of that location. */
    public static void getWeatherPmInfo(Context context, final String province, final String city, final String district,
                                        int loadingRes, HttpResp.HttpRespListener listener) {
        call(context, loadingRes, listener, (ctx, resp) -> {
            WeatherPmJo jo = Cloud.WEATHER.get(Cloud.weatherKey(province, city, district));
            if (jo == null) return "暂无该地区的天气信息";
            resp.extras.put("resp_weatherPM_info", jo);
            return null;
        });
    }

    /** extras "resp_share_users": String[] of the users a device is shared with; master only. */
    public static void getDevShareUsers(Context context, final String devId, int loadingRes, HttpResp.HttpRespListener listener) {
        call(context, loadingRes, listener, (ctx, resp) -> {
            Cloud.Device d = Cloud.byId(devId);
            String err = notMaster(d);
            if (err == null) resp.extras.put("resp_share_users", d.shareUsers.toArray(new String[0]));
            return err;
        });
    }

    /** The master takes one user's share away; master only. */
    public static void cancelDevShare(Context context, final String devId, final String user, int loadingRes,
                                      HttpResp.HttpRespListener listener) {
        call(context, loadingRes, listener, (ctx, resp) -> {
            Cloud.Device d = Cloud.byId(devId);
            String err = notMaster(d);
            if (err == null && !d.shareUsers.remove(user)) err = "该用户未共享此设备";
            return err;
        });
    }
}
