package com.calmelia.iot.app.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.calmelia.iotsdk.app.base.AbsBaseActivity;

/**
 * Sets the layout, binds the views, then runs setupData, restoreData (only when restoring) and initView, in
 * that order; saveData runs when the state is saved.
 */
public abstract class BaseActivity extends AbsBaseActivity {

    protected abstract int getLayoutResId();

    /** 读取Intent等初始数据 */
    protected void setupData() {
    }

    protected void restoreData(Bundle savedInstanceState) {
    }

    protected void saveData(Bundle outState) {
    }

    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        setupData();
        if (savedInstanceState != null) {
            restoreData(savedInstanceState);
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveData(outState);
    }
}
