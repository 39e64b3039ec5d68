package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the unserved action-sheet library: a plain AlertDialog with an item list. A picked item calls
 * onItemClick(this, position) first, then the sheet dismisses and calls the dismiss listener; cancel gives -1.
 */
public class AlertView {
    public enum Style { ActionSheet, Alert }

    private final AlertDialog.Builder mBuilder;
    private final OnItemClickListener mItemListener;
    private OnDismissListener mDismissListener;
    private boolean mCancelable;

    /**
     * The style argument is ignored here, so both styles become the same AlertDialog item list;
     * the library draws an ActionSheet at the bottom and an Alert centred.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        mItemListener = listener;
        final List<String> items = new ArrayList<>();
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        if (others != null) items.addAll(Arrays.asList(others));
        mBuilder = new AlertDialog.Builder(context).setTitle(title);
        if (msg != null) mBuilder.setMessage(msg);
        mBuilder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pick(which);
            }
        });
        if (cancel != null) {
            mBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pick(-1);
                }
            });
        }
        mBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null) mDismissListener.onDismiss(AlertView.this);
            }
        });
    }

    private void pick(int position) {
        if (mItemListener != null) mItemListener.onItemClick(this, position);
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public AlertView setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    public void show() {
        mBuilder.setCancelable(mCancelable);
        mBuilder.show();
    }
}
