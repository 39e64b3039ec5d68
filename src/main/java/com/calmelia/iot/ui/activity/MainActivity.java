/*
 * Shows the user's devices in a pull-to-refresh list and decorates each entry with weather and PM
 * data for its location. Once the device list is reloaded, onDevListUpdate calls doGetWeatherPm
 * for every device, and each result, first from the cache and then from the network, goes through
 * updateItemWeatherView, which records the device's MAC in mWeatherUpdateMacCache.
 * checkNeedRefreshList hands the list to the adapter and ends the pull animation only once every
 * device's MAC is in that set, so refresh start and onPause clear it to make the next round wait
 * for all devices again. Tapping an online device opens its detail screen.
 */
package com.calmelia.iot.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.calmelia.iot.R;
import com.calmelia.iot.model.DevVo;
import com.calmelia.iot.model.McuDataAirpal;
import com.calmelia.iot.model.WeatherPmVo;
import com.calmelia.iot.ui.adapter.MainDevAdapter;
import com.calmelia.iot.util.MenuKeyUtils;
import com.calmelia.iotsdk.api.HttpAgent;
import com.calmelia.iotsdk.app.fragment.NetErrDlgFragment;
import com.calmelia.iotsdk.cache.CacheHelper;
import com.calmelia.iotsdk.entity.jo.WeatherPmJo;
import com.calmelia.iotsdk.entity.po.LocationPo;
import com.calmelia.iotsdk.entity.po.WeatherPmPo;
import com.calmelia.iotsdk.http.HttpResp;
import com.calmelia.iotsdk.persist.PersistClient;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashSet;
import java.util.Set;

/**
 * 设备列表页
 */
public class MainActivity extends BaseDeviceActivity<McuDataAirpal> implements AdapterView.OnItemClickListener,
        NetErrDlgFragment.NetworkCancelCallback {
    @Bind(R.id.btn_toolbar_add)
    ImageButton ibAddDev;

    @Bind(R.id.rl_main_empty)
    PercentLinearLayout mRlMainEmpty;
    @Bind(R.id.tv_empty_add)
    TextView mTvEmptyAdd;
    @Bind(R.id.lv_main_dev)
    ListView mLvMainDev;
    @Bind(R.id.rl_main)
    PercentRelativeLayout rlMain;
    @Bind(R.id.ptr_main_dev)
    PtrClassicFrameLayout mPtrMainDev;
    @Bind(R.id.rl_main_network)
    PercentLinearLayout mRlMainNetwork;

    /**
     * Adapter over mDeviceList, created in initView; every later redraw of the list goes through
     * it.
     */
    private MainDevAdapter mDevAdapter;

    /**
     * MACs of devices whose weather has been set since the last clear; checkNeedRefreshList
     * compares it with the MACs in mDeviceList.
     */
    private Set<String> mWeatherUpdateMacCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /****透明状态栏****/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // With a translucent status bar the content draws beneath it, so the root layout is
            // padded down by the bar's height; rlMain must already be bound once super.onCreate
            // returns.
            int statusBarHeight = MenuKeyUtils.getStatusBarHeight(getBaseContext());
            rlMain.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_list;
    }

    @Override
    protected void initData() {
        super.initData();

        // Other methods still null-check this set, and updateItemWeatherView recreates it if it is
        // missing.
        mWeatherUpdateMacCache = new HashSet<String>();
    }

    @Override
    protected void initView() {
        super.initView();

        mTvEmptyAdd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvEmptyAdd.getPaint().setAntiAlias(true);//抗锯齿

        // The adapter starts from the inherited mDeviceList, which checkNeedRefreshList later
        // passes back through setDevList.
        mDevAdapter = new MainDevAdapter(mDeviceList, this);

        TextView headerTv = new TextView(this);
        headerTv.setPadding(30, 15, 0, 10);
        headerTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        headerTv.setText("设备清单");

        // Added as a non-selectable header, which shifts every list position by one; onItemClick
        // subtracts it back.
        mLvMainDev.addHeaderView(headerTv, null, false);
        mLvMainDev.setAdapter(mDevAdapter);
        mLvMainDev.setOnItemClickListener(this);

        mPtrMainDev.setLastUpdateTimeRelateObject(this);
        mPtrMainDev.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list itself cannot scroll further up, so pulling in
                // mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvMainDev, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing first means checkNeedRefreshList will not redraw or end the refresh
                // until every device of the reloaded list has had its weather set again.
                if (mWeatherUpdateMacCache != null) {
                    mWeatherUpdateMacCache.clear();
                }

                updateDevListAsync();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The next round of weather updates must cover every device again before the list is
        // redrawn.
        if (mWeatherUpdateMacCache != null) {
            mWeatherUpdateMacCache.clear();
        }
    }

    @Override
    protected void updateData() {
        // autoRefresh triggers onRefreshBegin, which reloads the device list. While the header is
        // still busy with an earlier refresh it starts nothing, and the list is reloaded here.
        boolean wasRefreshing = mPtrMainDev.isRefreshing();
        mPtrMainDev.autoRefresh();
        if (wasRefreshing || !mPtrMainDev.isRefreshing()) {
            super.updateData();
        }
    }

    @Override
    protected void showLoadingView() {
        // Prevents showing a second progress HUD when loading is requested while one is already on
        // screen.
        if (!mSVProgressHUD.isShowing()) {
            mSVProgressHUD.showWithStatus("加载中...", SVProgressHUD.SVProgressHUDMaskType.Clear);
        }
    }

    @Override
    protected void dismissLoadingView() {
        mSVProgressHUD.dismiss();
    }

    @Override
    protected void initNoView() {
        // With no devices, only the empty panel with its add link stays visible.
        mRlMainEmpty.setVisibility(View.VISIBLE);
        mRlMainNetwork.setVisibility(View.GONE);
        mLvMainDev.setVisibility(View.GONE);
    }

    @Override
    @OnClick(R.id.btn_toolbar_add)
    protected void onAddClick() {
        super.onAddClick();
    }

    @Override
    @OnClick(R.id.btn_toolbar_menu)
    protected void onMenuClick() {
        super.onMenuClick();
    }

    @OnClick(R.id.tv_empty_add)
    protected void onEmptyAddClick() {
        // The underlined link in the empty panel behaves exactly like the toolbar add button.
        onAddClick();
    }

    @OnClick(R.id.btn_network_refresh)
    protected void onRefresh() {
        // The retry button in the network error panel runs the same path as a programmatic
        // refresh, including the pull-to-refresh header.
        updateData();
    }

    @Override
    public void onCancelNetwork() {
        // When the network error dialog is cancelled, the list is replaced by the panel holding
        // the retry button.
        mRlMainNetwork.setVisibility(View.VISIBLE);
        mLvMainDev.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DevDetailActivity.class);
        // Position 0 is the header, so position 1 maps to device 0, while the header's -1 fails
        // the range check below and is ignored.
        int posInner = position - 1;        //内部索引
        if (mDeviceList != null && mDeviceList.size() > posInner && posInner >= 0) {
            DevVo<McuDataAirpal> devVo = mDeviceList.get(posInner);
            if (devVo != null) {
                // Offline devices get an alert instead of the detail screen, which receives the
                // whole DevVo as an extra.
                if (devVo.isOnline) {       //只允许点击在线设备
                    intent.putExtra(DevDetailActivity.EXTRA_DEV_VO, devVo);
                    startActivity(intent);
                } else {
                    showOfflineAlert(devVo);
                }
            }
        }
    }

    @Override
    protected void onDevListUpdate() {
        // Device data has arrived, so the list replaces both the empty and the network-error
        // panels.
        mRlMainEmpty.setVisibility(View.GONE);
        mRlMainNetwork.setVisibility(View.GONE);
        mLvMainDev.setVisibility(View.VISIBLE);

        if (mDeviceList != null) {
            for (int i = 0; i < mDeviceList.size(); i++) {
                DevVo<McuDataAirpal> devVo = mDeviceList.get(i);
                if (devVo != null) {
                    String province = devVo.getProvince();
                    String city = devVo.getCity();
                    String district = devVo.getDistrict();
                    // The index is passed along so the asynchronous weather result can be written
                    // back to this same slot.
                    doGetWeatherPm(province, city, district, i);
                }
            }
        }
    }

    protected WeatherPmVo doGetWeatherPm(String province, String city, String district, final int index) {
        // Defaults come from the persisted user location; with none stored, province and city fall
        // back to 北京市 and district to null.
        LocationPo locPo = PersistClient.read(this, LocationPo.class);
        String defaultProvince = (locPo != null && !TextUtils.isEmpty(locPo.province)) ?
                locPo.province : "北京市";
        String defaultCity = (locPo != null && !TextUtils.isEmpty(locPo.city)) ?
                locPo.city : "北京市";
        String defaultDistrict = (locPo != null && !TextUtils.isEmpty(locPo.district)) ?
                locPo.district : null;
        if (TextUtils.isEmpty(province)) {
            province = defaultProvince;
        }
        if (TextUtils.isEmpty(city)) {
            city = defaultCity;
        }
        if (TextUtils.isEmpty(district)) {
            district = defaultDistrict;
        }

        // For example, with no stored location and a device lacking all three fields, the key is
        // 北京市北京市, since the null district is skipped.
        final String cacheKey = getWeatherKey(province, city, district);
        // The cached value may be null when nothing is stored; it is wrapped and shown anyway, and
        // this cache-based object is what the method returns, not the network result.
        WeatherPmPo wpPo = (WeatherPmPo) CacheHelper.getInstance().get(cacheKey);

        final WeatherPmVo weatherPmVo = new WeatherPmVo(wpPo);
        weatherPmVo.city = city;

        //若缓存存在首先加载
        updateItemWeatherView(weatherPmVo, index);

        final String cityFinal = city;
        // The MAC is captured now so the callback can tell whether this slot still holds the same
        // device.
        final String macFinal = mDeviceList.get(index).mac;
        //获取实时天气与pm信息
        HttpAgent.getWeatherPmInfo(this, province, city, district, 0, new HttpResp.HttpRespListener() {
            @Override
            public void onGotResp(HttpResp resp) {
                if (resp != null && resp.success) {
                    WeatherPmJo wpJo = (WeatherPmJo) resp.extras.get("resp_weatherPM_info");
                    if (wpJo != null) {
                        WeatherPmPo wpPo = new WeatherPmPo(wpJo, cacheKey);
                        CacheHelper.getInstance().set(cacheKey, wpPo);

                        WeatherPmVo weatherPmVo = new WeatherPmVo(wpPo);
                        weatherPmVo.city = cityFinal;

                        // A reload may have put another device in this slot since the request.
                        if (index < mDeviceList.size() && TextUtils.equals(macFinal, mDeviceList.get(index).mac)) {
                            updateItemWeatherView(weatherPmVo, index);
                        }
                    }
                }
            }
        });
        return weatherPmVo;
    }

    private void updateItemWeatherView(WeatherPmVo weatherPmVo, int index) {
        // Out-of-range indexes and null entries are ignored, so a late callback after the list
        // shrank changes nothing.
        if (mDeviceList != null && mDeviceList.size() > index) {
            DevVo<McuDataAirpal> devVo = mDeviceList.get(index);
            if (devVo != null) {
                devVo.weatherVo = weatherPmVo;

                if (mWeatherUpdateMacCache == null) {
                    mWeatherUpdateMacCache = new HashSet<String>();
                }
                // Keyed by MAC, not index, so the cached and the network result for one device
                // count as one entry.
                mWeatherUpdateMacCache.add(devVo.mac);

                checkNeedRefreshList();
            }
        }
    }

    /**
     * 判断是否需要刷新当前关联list
     */
    private void checkNeedRefreshList() {
        // Example: with devices A, B and C, the first two updates leave C missing and nothing
        // happens; the third completes the set, the adapter is reloaded and the pull animation
        // ends, and later network results each redraw again while the set stays complete.
        Set<String> macSet = new HashSet<String>();
        if (mDeviceList != null) {
            for (int i = 0; i < mDeviceList.size(); i++) {
                macSet.add(mDeviceList.get(i).mac);
            }
        }
        if (mWeatherUpdateMacCache != null && mWeatherUpdateMacCache.containsAll(macSet)) {
            mDevAdapter.setDevList(mDeviceList);
            mDevAdapter.notifyDataSetChanged();

            mPtrMainDev.refreshComplete();
        }
    }

    private String getWeatherKey(String province, String city, String district) {
        // province must be non-null, which doGetWeatherPm ensures through its default; the parts
        // are joined without a separator.
        StringBuilder cacheKey = new StringBuilder(province);
        if (city != null) {
            cacheKey.append(city);
        }
        if (district != null) {
            cacheKey.append(district);
        }
        return cacheKey.toString();
    }

    @Override
    protected void onUpdateDevData(DevVo devVo, int index) {
        // Any single device change redraws every visible row, whatever the index.
        mDevAdapter.notifyDataSetChanged();
    }

}
