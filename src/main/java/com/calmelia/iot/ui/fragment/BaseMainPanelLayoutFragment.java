/*
 * Holds the device shown by a panel page and decides when to redraw it. The device arrives first
 * from the fragment arguments in onCreate and later through updateDevInfo. The view is inflated
 * and bound in onCreateView, and onViewCreated draws the current device. An update that arrives
 * before the view exists is only stored, and drawn once the view appears. Subclasses supply the
 * layout, resources and the add, online and offline handlers, and send commands through
 * doSendCommand.
 */
package com.calmelia.iot.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calmelia.iot.model.DevVo;
import com.calmelia.iot.util.PublicUtil;
import com.calmelia.iotsdk.app.base.AbsBaseActivity;
import com.calmelia.iotsdk.entity.McuData;

/**
 * Base of a device panel page: the device comes in the "djiot.dev.param" argument and with each
 * updateDevInfo; once the view exists, an update is drawn by handleDevOnline or handleDevOffline.
 */
public abstract class BaseMainPanelLayoutFragment<MCUDATA extends McuData> extends Fragment implements IDevUpdateFragment {
    public static final String ARG_PARAM_DEV = "djiot.dev.param";

    protected DevVo<MCUDATA> mDevVo;

    protected abstract int getLayoutId();

    protected abstract void initRes();

    protected abstract void handleDevAdd();

    protected abstract void handleDevOnline();

    protected abstract void handleDevOffline();

    protected void initArguments(Bundle arguments) {
        // The cast is unchecked: whoever builds the arguments must put a DevVo of the matching
        // data type under this key.
        mDevVo = (DevVo<MCUDATA>) arguments.getSerializable(ARG_PARAM_DEV);
    }

    protected void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mDevVo stays null until the first updateDevInfo, which then counts as
        // an add.
        if (getArguments() != null) {
            initArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // initRes runs before initView, so views set up in initView can use the resources loaded
        // here.
        initRes();
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws the device that was stored before the view existed, from the arguments or an early
        // update.
        showDev();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView so the fragment does not keep them after its
        // view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void updateDevInfo(DevVo devVo) {
        // added is true only for the move from no device to a device: for example, a page created
        // without arguments, then given its first DevVo. A later update, or an update to null, is
        // not an add.
        boolean added = mDevVo == null && devVo != null;
        mDevVo = devVo;
        if (added) {
            handleDevAdd();
        }
        // showDev draws nothing while the view is missing or the device is null, but handleDevAdd
        // above still runs.
        showDev();
    }

    private void showDev() {
        // Both guards are needed: updates can come before onCreateView or after onDestroyView, and
        // a null update clears the device.
        if (getView() != null && mDevVo != null) {
            if (mDevVo.isOnline) {
                handleDevOnline();
            } else {
                handleDevOffline();
            }
        }
    }

    /**
     * The command goes to whichever device is current at the moment of the call.
     */
    protected void doSendCommand(MCUDATA data) {
        PublicUtil.doSendCommand(getBaseActivity(), mDevVo, data);
    }

    /**
     * Assumes the host activity extends AbsBaseActivity; any other host fails at this cast.
     */
    protected AbsBaseActivity getBaseActivity() {
        return (AbsBaseActivity) getActivity();
    }
}
