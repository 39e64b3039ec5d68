package com.bigkoo.alertview;

/** Stand-in for the unserved action-sheet library: item pick callback, -1 for cancel. */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
