package com.bigkoo.svprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for the unserved progress HUD library: a plain ProgressDialog with a status text. */
public class SVProgressHUD {
    public enum SVProgressHUDMaskType { None, Clear, Black, Gradient }

    private final Context mContext;
    private ProgressDialog mDialog;

    public SVProgressHUD(Context context) {
        mContext = context;
    }

    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
            // Only the first call's mask type counts here; the library applies each call's mask.
            mDialog.setCancelable(maskType == SVProgressHUDMaskType.None);
        }
        mDialog.setMessage(status);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }
}
