package com.calmelia.iotsdk.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;

/**
 * Stand-in for the SDK's network dialog: 设置 opens the phone's settings, 取消 tells the activity through
 * NetworkCancelCallback when it implements it.
 */
public class NetErrDlgFragment extends DialogFragment {
    public static final String FRAG_TAG = "net_err_dlg";

    public interface NetworkCancelCallback {
        void onCancelNetwork();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("网络不可用").setMessage("当前网络不可用，请检查网络设置")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof NetworkCancelCallback) {
                            ((NetworkCancelCallback) getActivity()).onCancelNetwork();
                        }
                    }
                }).create();
    }
}
