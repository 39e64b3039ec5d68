/*
 * Lists the users a device is shared with and lets the owner cancel a share. onCreateView builds
 * the list over mUsers and starts the first load with a loading message. Pull-down refresh and
 * each successful cancel reload through loadUsers without one. loadUsers replaces mUsers in place
 * and shows the empty label when the list is empty. Tapping a user opens a confirmation dialog,
 * and confirming calls HttpAgent.cancelDevShare for that user.
 */
package com.calmelia.iot.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calmelia.iot.R;
import com.calmelia.iot.ui.view.RefreshListView;
import com.calmelia.iotsdk.api.HttpAgent;
import com.calmelia.iotsdk.http.HttpResp;
import com.calmelia.iotsdk.util.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备的共享用户列表：下拉刷新，点击用户确认后取消该用户的共享。
 */
public class ManageShareListFragment extends Fragment {
    /**
     * Tag under which the host adds this fragment, so it can be found again.
     */
    public static final String FRAG_TAG = "frag_manage_share_list";
    private static final String ARG_DEV_ID = "arg.dev.id";

    private String mDevId;
    /**
     * The adapter keeps this exact list, so loads must change its contents and never replace the
     * field.
     */
    private final List<String> mUsers = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private RefreshListView mLvUsers;
    private TextView mTvEmpty;

    public static ManageShareListFragment newInstance(String devId) {
        ManageShareListFragment fragment = new ManageShareListFragment();
        Bundle b = new Bundle();
        b.putString(ARG_DEV_ID, devId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDevId = getArguments().getString(ARG_DEV_ID);
        View view = inflater.inflate(R.layout.frag_share_manage, container, false);
        mTvEmpty = view.findViewById(R.id.tv_share_empty);
        mLvUsers = view.findViewById(R.id.lv_share_users);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mUsers);
        mLvUsers.setAdapter(mAdapter);
        mLvUsers.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Passes 0 rather than the comm_loading string used for the first load; the
                // pull-down view's own state is closed in loadUsers by refreshFinsh.
                loadUsers(0);
            }
        });
        mLvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object user = parent.getItemAtPosition(position);
                // Positions whose item is not a user name string, such as rows the list view adds
                // itself, are ignored.
                if (user instanceof String) {
                    confirmCancelShare((String) user);
                }
            }
        });
        loadUsers(R.string.comm_loading);
        return view;
    }

    private void loadUsers(int loadingRes) {
        HttpAgent.getDevShareUsers(getActivity(), mDevId, loadingRes, new HttpResp.HttpRespListener() {
            @Override
            public void onGotResp(HttpResp resp) {
                // A reply that arrives after the fragment is detached is dropped, because its
                // views and activity are no longer usable.
                if (!isAdded()) {
                    return;
                }
                // Called on success and failure alike, so the pull-down state always ends.
                mLvUsers.refreshFinsh(resp.success);
                if (resp.success) {
                    mUsers.clear();
                    // The user names come back as a String array under this extras key; clear then
                    // addAll keeps the adapter's list object.
                    mUsers.addAll(Arrays.asList((String[]) resp.extras.get("resp_share_users")));
                    mAdapter.notifyDataSetChanged();
                    // The empty label is updated only after a successful load; a failure leaves
                    // the previous list and label.
                    mTvEmpty.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    DialogUtils.showDialog(getActivity(), resp.errMsg, false);
                }
            }
        });
    }

    private void confirmCancelShare(final String user) {
        // The user name is quoted in the question, so the owner sees exactly which share will be
        // removed.
        DialogUtils.showDialog(getActivity(), "提示", String.format("确定取消用户\"%s\"的共享吗？", user), "", "",
                new Runnable() {
                    @Override
                    public void run() {
                        HttpAgent.cancelDevShare(getActivity(), mDevId, user, R.string.comm_loading, new HttpResp.HttpRespListener() {
                            @Override
                            public void onGotResp(HttpResp resp) {
                                if (resp.success) {
                                    // After a successful cancel the list is reloaded from the
                                    // server instead of removing the row locally.
                                    loadUsers(0);
                                } else {
                                    DialogUtils.showDialog(getActivity(), resp.errMsg, false);
                                }
                            }
                        });
                    }
                }, null, 3);
    }
}
