/*
 * Static helpers for device-control screens: sending a command to a device through SkySDK after a
 * lock check, click debouncing, a network check that offers the system settings, reading and
 * comparing version strings, fetching an image over HTTP, and hiding the keyboard. The two
 * debounce methods keep separate static timestamps and are synchronized on the class, so
 * concurrent callers are checked one at a time.
 */
package com.calmelia.iot.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calmelia.iot.R;
import com.calmelia.iot.model.DevVo;
import com.calmelia.iotsdk.api.SkySDK;
import com.calmelia.iotsdk.app.base.AbsBaseActivity;
import com.calmelia.iotsdk.entity.CmdInfo;
import com.calmelia.iotsdk.entity.McuData;
import com.calmelia.iotsdk.util.DialogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class PublicUtil {
    /**
     * Time of the last accepted click in ms since the epoch. It starts at 0, so the first call to
     * isFastDoubleClick is always accepted.
     */
    private static long lastClickTime;
    /**
     * Timestamp for isFastDoubleButtonClick, kept apart so the two debounce windows do not affect
     * each other.
     */
    private static long lastButtonClickTime;


    // 表示缩放的倍数
    public int[] citysize = {0, 4, 1, 16, 1, 1, 8, 13, 8, 13, 20, 13, 13,
            12, 11, 16, 2, 8, 12, 10, 13, 11, 4, 7, 10, 9, 16, 20, 1, 1, 1, 14,
            6, 1, 15, 10};

    /**
     * Returns a value from 0 to 65535 inclusive, which fits in 16 bits. A new Random is made on
     * each call, and values can repeat across commands.
     */
    public static int getSn() {
        Random ran = new Random();
        return ran.nextInt(65536);
    }

    public static <MCUDATA extends McuData> void doSendCommand(AbsBaseActivity activity, DevVo<MCUDATA> item, MCUDATA mcuData) {
        if(item!=null){

            // A lock blocks only users who are not the master; the master can always send. A null
            // item sends nothing and shows nothing.
            if(!item.isMaster&&item.isLock) {
                DialogUtils.showDialog(activity, "设备已锁定", "设备已被主人锁定，您无法控制该设备", false);
            } else {
                // The command carries the MCU data, a random sequence number, and the mac and id
                // that identify the target device.
                CmdInfo cmd = new CmdInfo();
                cmd.setData(mcuData);
                cmd.setSn(getSn());
                cmd.setDevMac(item.mac);
                cmd.setDevId(item.id);
                SkySDK.sendCmdToDevice(cmd);
            }
        }
    }

    /**
     * Same lock rule as the overload above, but it sends a raw command value string instead of MCU
     * data.
     */
    public static <MCUDATA extends McuData> void doSendCommand(AbsBaseActivity activity, DevVo<MCUDATA> item, String cmdValue) {
        if(item!=null){

            if(!item.isMaster&&item.isLock) {
                DialogUtils.showDialog(activity, "设备已锁定", "设备已被主人锁定，您无法控制该设备", false);
            } else {
                CmdInfo cmd = new CmdInfo();
                cmd.setCmdValue(cmdValue);
                cmd.setSn(getSn());
                cmd.setDevMac(item.mac);
                cmd.setDevId(item.id);
                SkySDK.sendCmdToDevice(cmd);
            }
        }
    }


    public static void setFocusChange(EditText etTemp) {
        // Acts only when focus is lost: it clears focus and hides the soft keyboard bound to the
        // field's window. Gaining focus keeps the default behavior.
        etTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    etTemp.clearFocus();
                    InputMethodManager imm = (InputMethodManager) etTemp.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etTemp.getWindowToken(), 0);
                }

            }
        });
    }


    /**
     * 获取当前版本名称
     */
    public static String getVerName(Context context) {
        // Stays empty if the package manager cannot find this app's own package.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 时间间隔 600毫秒
     */

    public static synchronized boolean isFastDoubleClick() {


        long time = System.currentTimeMillis();
        boolean flag=false;

        // Within 600 ms it returns true and leaves the timestamp unchanged, so the window counts
        // from the last accepted click. For example, taps at t, t+500 and t+900 give false, true,
        // false.
        if ( time - lastClickTime < 600) {
            flag=true;
        }else {
            lastClickTime =time;
        }

        return flag;
    }

    /**
     * 时间间隔 400毫秒
     */

    public static synchronized boolean isFastDoubleButtonClick() {

        long time = System.currentTimeMillis();
        boolean flag=false;

        // Same rule as isFastDoubleClick, with a 400 ms window.
        if ( time - lastButtonClickTime < 400) {
            flag=true;
        }else {
            lastButtonClickTime =time;
        }

        return flag;
    }

    /**
     * 判断是否有可用网络
     *
     * @return boolean
     */
    public static boolean NetWorkStatus(Context activiyContext) {
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) activiyContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        cwjManager.getActiveNetworkInfo();
        // A null active network means there is no connection, so the status stays false.
        if (cwjManager.getActiveNetworkInfo() != null) {
            netSataus = cwjManager.getActiveNetworkInfo().isAvailable();
        }

            // The dialog is shown and the method returns false at once without waiting for the
            // user's choice. The context must be able to show a dialog, such as an Activity.
            if (netSataus == false) {
                //弹出一个提示对话框
                AlertDialog.Builder b = new AlertDialog.Builder(activiyContext).setMessage(activiyContext.getText(R.string.netSataus).toString());
                b.setPositiveButton(activiyContext.getText(R.string.yes).toString(), new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //因为没网络的时候弹出对话框，强制点击设置后应该转转到设置网络界面
                        //判断系统版本去选择跳到WIFI设置界面还是手机网络设置界面
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            // 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
                            activiyContext.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                        } else {
                            activiyContext.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    }
                }).setNeutralButton(activiyContext.getText(R.string.no).toString(), new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).show();
            }

        return netSataus;
    }

    /**
     * 获取网络图片
     */
    public static Bitmap getHttpBitmap(String url) {
        // Returns null on any failure, such as a malformed URL, a network error or undecodable
        // data. The call does blocking network I/O, and Android throws
        // NetworkOnMainThreadException if it runs on the main thread.
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            //获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            //设置超时时间为6000毫秒
            conn.setConnectTimeout(6000);
            //连接设置获得数据流
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            //得到数据流
            InputStream is = conn.getInputStream();
            //解析得到图片
            bitmap = BitmapFactory.decodeStream(is);
            //关闭数据流
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取对象的类名
     */
    public static String getClassName(Object object) {
        // Throws NullPointerException if object is null.
        return object.getClass().getSimpleName();
    }

    /**
     * 判断版本大小
     */
    public static boolean compareVersionCode(String nowVersion, String downloadVersion) {
        // True only if nowVersion is numerically greater at the first part that differs: "1.2.10"
        // against "1.2.9" gives true, and equal versions give false. Only nowVersion's parts are
        // walked, so in "1.2" against "1.2.1" the extra parts are ignored, while a part that
        // downloadVersion lacks counts as 0. A non-numeric part is caught and returns whatever
        // result was set before.
        boolean result = false;
        try {
            // split takes a regex, so the dot is escaped; an unescaped "." would match every
            // character and leave an empty array.
            String[] ver1 = nowVersion.split("\\.");
            String[] ver2 = downloadVersion.split("\\.");
            for (int i = 0; i < ver1.length; i++) {
                int part2 = i < ver2.length ? Integer.parseInt(ver2[i]) : 0;
                if (Integer.parseInt(ver1[i]) > part2) {
                    result = true;
                    break;
                } else if (Integer.parseInt(ver1[i]) < part2) {
                    result = false;
                    break;
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

}
