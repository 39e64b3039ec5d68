package com.calmelia.iot.ui.fragment;

import com.calmelia.iot.model.DevVo;

/** A page that redraws when its device changes. */
public interface IDevUpdateFragment {
    void updateDevInfo(DevVo devVo);
}
