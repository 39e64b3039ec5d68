package com.bigkoo.alertview;

/** Stand-in for the unserved action-sheet library: called after the sheet closes. */
public interface OnDismissListener {
    void onDismiss(Object o);
}
