package com.calmelia.iotsdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calmelia.iotsdk.app.fragment.SweetDlgFragment;

/**
 * Stand-in for the SDK's dialogs, as plain AlertDialogs. "" button texts mean the default 确定 / 取消, a null
 * cancel text means no cancel button; the type only picks the look in the real SDK and is not used here.
 */
public class DialogUtils {

    public static AlertDialog showDialog(Context context, String title, String msg, String okText, String cancelText,
                                         final Runnable onOk, final Runnable onCancel, int type) {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(TextUtils.isEmpty(okText) ? "确定" : okText, run(onOk));
        if (cancelText != null) {
            b.setNegativeButton(cancelText.isEmpty() ? "取消" : cancelText, run(onCancel));
        }
        return b.show();
    }

    public static AlertDialog showDialog(Context context, String msg, boolean success) {
        return showDialog(context, success ? "成功" : "失败", msg, success);
    }

    public static AlertDialog showDialog(Context context, String title, String msg, boolean success) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", null).show();
    }

    /** onClose runs once the dialog has closed, however it was closed. */
    public static AlertDialog showDialog(Context context, String msg, boolean success, final Runnable onClose) {
        AlertDialog dialog = showDialog(context, msg, success);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onClose != null) onClose.run();
            }
        });
        return dialog;
    }

    /** A short dialog closes by itself after shortShowTime; the key listener is kept. */
    public static AlertDialog showDialog(Context context, SweetDlgFragment.DlgParam param) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(param.title).setMessage(param.content)
                .setOnKeyListener(param.onKeyListener).show();
        if (param.isShort) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) dialog.dismiss();
                }
            }, param.shortShowTime);
        }
        return dialog;
    }

    private static DialogInterface.OnClickListener run(final Runnable action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (action != null) action.run();
            }
        };
    }
}
