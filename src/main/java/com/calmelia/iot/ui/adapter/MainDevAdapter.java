/*
 * Supplies one list row per device, with name, city and outdoor weather, and with indoor readings
 * and filter life when the device is online and powered on. getView inflates item_main_devlist
 * only for rows that have no recycled view, and it keeps the ButterKnife-bound ViewHolder in the
 * view's tag. Later calls reuse that holder, so each branch sets, blanks or hides the fields it
 * depends on. The list is held by reference; setDevList only swaps it and does not notify any
 * observer.
 */
package com.calmelia.iot.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmelia.iot.R;
import com.calmelia.iot.consts.ResMapConsts;
import com.calmelia.iot.model.DevVo;
import com.calmelia.iot.model.McuDataAirpal;
import com.calmelia.iot.model.WeatherPmVo;
import com.calmelia.iotsdk.entity.jo.PmJo;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class MainDevAdapter extends BaseAdapter {

    /**
     * Shared with the caller, not copied, so outside edits appear on the next getView.
     */
    private List<DevVo<McuDataAirpal>> mDevList;
    private Context mContext;

    public MainDevAdapter(List<DevVo<McuDataAirpal>> devList, Context context) {
        mDevList = devList;
        mContext = context;
    }

    public List<DevVo<McuDataAirpal>> getDevList() {
        return mDevList;
    }

    public void setDevList(List<DevVo<McuDataAirpal>> devList) {
        mDevList = devList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return mDevList != null ? mDevList.size() : 0;
    }

    @Override
    public DevVo<McuDataAirpal> getItem(int position) {
        // On a non-null list an out-of-range position throws from List.get rather than returning
        // null.
        return mDevList != null ? mDevList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids move whenever the list changes order or size.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row its layout params without
            // adding it to parent, which the list does itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_devlist, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DevVo<McuDataAirpal> devVo = getItem(position);
        // A null entry returns the row as it is, still showing whatever it last displayed.
        if (devVo != null) {
            if (!TextUtils.isEmpty(devVo.name)) {
                holder.tvDevName.setText(devVo.name);
            } else {
                holder.tvDevName.setText(R.string.default_dev_name);
            }

            // 城市名
            holder.tvCityName.setText(devVo.getCity());
            // 室外天气信息
            if (devVo.weatherVo != null) {
                // Joining with an empty string makes the value text whatever its type, so setText
                // never reads it as a string-resource id.
                holder.tvOutPm25.setText("" + devVo.weatherVo.pm25);
                holder.tvOutHumidity.setText("" + devVo.weatherVo.humidity);
                holder.tvOutTemperature.setText("" + devVo.weatherVo.temperature);
                int pm25Lv = devVo.weatherVo.pm25lv;
                // The level indexes both aqi_list and AQI_COLOR_IMG, but only the image array's
                // length is checked, so aqi_list needs at least as many entries; a level out of
                // range leaves the label unchanged.
                if (pm25Lv >= 0 && pm25Lv < ResMapConsts.AQI_COLOR_IMG.length) {
                    holder.tvOutAirQuality.setText(mContext.getResources().getStringArray(R.array.aqi_list)[pm25Lv]);
                    holder.tvOutAirQuality.setBackgroundResource(ResMapConsts.AQI_COLOR_IMG[pm25Lv]);
                }
            } else {
                // A recycled row must not keep another device's weather.
                holder.tvOutPm25.setText("");
                holder.tvOutHumidity.setText("");
                holder.tvOutTemperature.setText("");
                holder.tvOutAirQuality.setText("");
                // A resource id of 0 removes the background, clearing the colour a recycled row
                // may carry.
                holder.tvOutAirQuality.setBackgroundResource(0);
            }
            // 室内状态信息
            if (devVo.isOnline) {
                McuDataAirpal data = devVo.data;
                if (data != null) {
                    if (data.isPowerOn()) {
                        // Re-showing these views is required because showErrorView may have hidden
                        // them when this row last showed another device.
                        holder.rlIndoor.setVisibility(View.VISIBLE);
                        // 滤网进度
                        holder.pbFilter.setVisibility(View.VISIBLE);
                        holder.tvFilterHint.setVisibility(View.VISIBLE);
                        holder.tvFilter.setVisibility(View.VISIBLE);
                        holder.tvRunStat.setVisibility(View.VISIBLE);
                        holder.tvDevError.setVisibility(View.INVISIBLE);

                        // 城市信息
                        holder.tvCityName.setText(devVo.getCity());
                        // 室内Pm2.5，湿度，温度信息
                        holder.tvInPm25.setText("" + data.getPm25());
                        holder.tvInHumidity.setText("" + data.getHumidity());
                        holder.tvInTemperature.setText("" + data.getTemperature());
                        // 室内空气质量显示
                        PmJo pm = new PmJo();
                        pm.pm2_5 = String.valueOf(data.getPm25());
                        WeatherPmVo vo = new WeatherPmVo(pm);
                        int pm25Lv = vo.pm25lv;
                        if (pm25Lv >= 0 && pm25Lv < ResMapConsts.AQI_COLOR_IMG.length) {
                            holder.tvInQuality.setText(mContext.getResources().getStringArray(R.array.aqi_list)[pm25Lv]);
                            holder.tvInQuality.setBackgroundResource(ResMapConsts.AQI_COLOR_IMG[pm25Lv]);
                        }
                        // 滤网信息
                        holder.pbFilter.setMax(McuDataAirpal.VALUE_FILTER_REMAIN_TIME_MAX);
                        int remainTime = data.getFilterRemainTime();
                        // A negative remainder hides the filter widgets; for example 120 draws the
                        // bar at 120 of the maximum and shows "120h".
                        if (remainTime >= 0) {
                            holder.pbFilter.setProgress(remainTime);
                            holder.tvFilter.setText(String.format("%dh", remainTime));
                            // Drawable and colours are reapplied each time so the bar and labels
                            // look the same on every row.
                            holder.pbFilter.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_filter_styles));
                            holder.tvFilter.setTextColor(mContext.getResources().getColor(R.color.colorLightGreen));
                            holder.tvFilterHint.setTextColor(mContext.getResources().getColor(R.color.colorLightGreen));
                        } else {
                            holder.pbFilter.setVisibility(View.INVISIBLE);
                            holder.tvFilterHint.setVisibility(View.INVISIBLE);
                            holder.tvFilter.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // 关机
                        showErrorView(holder);
                        // Text is set after showErrorView, which only changes visibility.
                        holder.tvDevError.setText("已关机");
                    }
                } else {
                    // No status yet: a recycled row must not keep another device's readings.
                    showErrorView(holder);
                    holder.tvDevError.setText("");
                }
            } else {
                // 离线
                showErrorView(holder);
                // An offline device shows only the error text, whatever data it last reported.
                holder.tvDevError.setText("已离线");
            }
        }
        return convertView;
    }

    /**
     * The indoor block becomes GONE and takes no space, while the filter and run-status views
     * become INVISIBLE and keep theirs; callers supply the error text.
     */
    private void showErrorView(ViewHolder holder) {
        holder.rlIndoor.setVisibility(View.GONE);
        holder.pbFilter.setVisibility(View.INVISIBLE);
        holder.tvFilterHint.setVisibility(View.INVISIBLE);
        holder.tvFilter.setVisibility(View.INVISIBLE);
        holder.tvRunStat.setVisibility(View.INVISIBLE);
        holder.tvDevError.setVisibility(View.VISIBLE);
    }

    /**
     * Fields have no access modifier so the binder in this package can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.iv_item_logo)
        ImageView ivItemLogo;
        @Bind(R.id.tv_dev_name)
        TextView tvDevName;
        @Bind(R.id.tv_run_stat)
        TextView tvRunStat;
        @Bind(R.id.tv_city_name)
        TextView tvCityName;
        @Bind(R.id.tv_out_pm25)
        TextView tvOutPm25;
        @Bind(R.id.tv_out_air_quality)
        TextView tvOutAirQuality;
        @Bind(R.id.tv_out_temperature)
        TextView tvOutTemperature;
        @Bind(R.id.rl_out_temperature)
        PercentRelativeLayout rlOutTemperature;
        @Bind(R.id.tv_out_humidity)
        TextView tvOutHumidity;
        @Bind(R.id.rl_outdoor)
        PercentRelativeLayout rlOutdoor;
        @Bind(R.id.tv_dev_error)
        TextView tvDevError;
        @Bind(R.id.tv_in_pm25)
        TextView tvInPm25;
        @Bind(R.id.tv_in_quality)
        TextView tvInQuality;
        @Bind(R.id.tv_in_temperature)
        TextView tvInTemperature;
        @Bind(R.id.rl_in_temperature)
        PercentRelativeLayout rlInTemperature;
        @Bind(R.id.tv_in_humidity)
        TextView tvInHumidity;
        @Bind(R.id.rl_indoor)
        PercentRelativeLayout rlIndoor;
        @Bind(R.id.tv_filter_hint)
        TextView tvFilterHint;
        @Bind(R.id.tv_filter)
        TextView tvFilter;
        @Bind(R.id.pb_filter)
        ProgressBar pbFilter;

        ViewHolder(View view) {
            // Runs the binder for this class once per inflated row; it throws if the layout lacks
            // any bound id.
            ButterKnife.bind(this, view);
        }
    }
}
