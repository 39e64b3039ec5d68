/*
 * Lets the user edit a device's name and location. newInstance stores a DevJo in the arguments.
 * onCreateView reads it back, fills four text fields from it and wires the submit button. On
 * submit the name must not be empty; the trimmed values are written into the same DevJo, which is
 * then passed to the host activity if that activity implements Listener.
 */
package com.calmelia.iot.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.calmelia.iot.R;
import com.calmelia.iotsdk.entity.jo.DevJo;

/**
 * 编辑设备名称和所在地（天气按所在地查询）。提交时把修改后的DevJo交给所在Activity。
 */
public class EditDevDetailFragment extends Fragment {
    /**
     * Tag under which the host adds this fragment, so it can be found again.
     */
    public static final String FRAG_TAG = "frag_edit_dev_detail";
    private static final String ARG_DEV_JO = "arg.dev.jo";

    /**
     * The host activity implements this to receive the edited record.
     */
    public interface Listener {
        void onSubmitNewDevInfo(DevJo dev);
    }

    private DevJo mDevJo;
    private EditText mEtName;
    private EditText mEtProvince;
    private EditText mEtCity;
    private EditText mEtDistrict;

    public static EditDevDetailFragment newInstance(DevJo devJo) {
        EditDevDetailFragment fragment = new EditDevDetailFragment();
        Bundle b = new Bundle();
        // The record must be Serializable to go into the arguments bundle.
        b.putSerializable(ARG_DEV_JO, devJo);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments set by newInstance; a fragment built another way fails here.
        mDevJo = (DevJo) getArguments().getSerializable(ARG_DEV_JO);
        View view = inflater.inflate(R.layout.frag_dev_edit, container, false);
        mEtName = view.findViewById(R.id.et_dev_name);
        mEtProvince = view.findViewById(R.id.et_dev_province);
        mEtCity = view.findViewById(R.id.et_dev_city);
        mEtDistrict = view.findViewById(R.id.et_dev_district);
        mEtName.setText(mDevJo.device_name);
        mEtProvince.setText(mDevJo.province);
        mEtCity.setText(mDevJo.city);
        mEtDistrict.setText(mDevJo.district);
        view.findViewById(R.id.btn_dev_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        return view;
    }

    private void onSubmit() {
        String name = mEtName.getText().toString().trim();
        // Only the name is required; the location fields may be submitted empty.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), "请输入设备名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // The record from the arguments is changed in place, so the object handed to the listener
        // carries the edits.
        mDevJo.device_name = name;
        mDevJo.province = mEtProvince.getText().toString().trim();
        mDevJo.city = mEtCity.getText().toString().trim();
        mDevJo.district = mEtDistrict.getText().toString().trim();
        // If the host does not implement Listener, submit validates and updates the record but
        // nothing is sent.
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onSubmitNewDevInfo(mDevJo);
        }
    }
}
