package com.calmelia.iotsdk.app.fragment;

import android.content.DialogInterface;

/** Stand-in for the SDK's dialog fragment: only its parameters are used (DialogUtils shows them). */
public class SweetDlgFragment {
    public static class DlgParam {
        public String title;
        public String content;
        public int dlgType;
        public boolean isShort;
        public long shortShowTime;
        public DialogInterface.OnKeyListener onKeyListener;
    }
}
