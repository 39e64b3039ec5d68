package com.calmelia.iotsdk.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.calmelia.iotsdk.app.fragment.NetErrDlgFragment;

/** Stand-in for the SDK's base activity: tracked by MyActivityManager, with the network and loading dialogs. */
public class AbsBaseActivity extends AppCompatActivity {
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        MyActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    /** One network dialog at a time; the type only picks the text in the real SDK. */
    public void showNetworkErrDlg(int type) {
        Fragment shown = getSupportFragmentManager().findFragmentByTag(NetErrDlgFragment.FRAG_TAG);
        if (shown == null && !isFinishing() && !getSupportFragmentManager().isStateSaved()) {
            new NetErrDlgFragment().showNow(getSupportFragmentManager(), NetErrDlgFragment.FRAG_TAG);
        }
    }

    public void showLoadingDialog(String text) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setMessage(text);
        mLoadingDialog.show();
    }

    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }
}
