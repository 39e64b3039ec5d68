/*
 * Fills the twenty view fields of the device-row holder from an inflated row by resource id, and
 * clears them again. ButterKnife.bind, called from the holder's constructor, finds this class by
 * the holder's binary name with a $$ViewBinder suffix and runs bind once per new row. Each field
 * is looked up and then cast in turn. unbind nulls the same twenty fields in the same order, so
 * the holder no longer keeps the row's views.
 */
package com.calmelia.iot.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.calmelia.iot.R;

/**
 * The bound on T lets one binder fill the holder or any subtype of it; it writes the holder's
 * package-private fields directly, so it must stay in the same package as the adapter.
 */
public class MainDevAdapter$ViewHolder$$ViewBinder<T extends MainDevAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup, since each view is needed only until it is cast
        // and stored.
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted text names the
        // field in that error, so a row layout that lacks any of these ids fails while the holder
        // is being built.
        view = finder.findRequiredView(source, R.id.iv_item_logo, "field 'ivItemLogo'");
        // castView converts the found view to the field's declared type, ImageView here; a layout
        // that uses a different widget for this id fails at this point rather than at first use.
        target.ivItemLogo = finder.castView(view, R.id.iv_item_logo, "field 'ivItemLogo'");
        view = finder.findRequiredView(source, R.id.tv_dev_name, "field 'tvDevName'");
        target.tvDevName = finder.castView(view, R.id.tv_dev_name, "field 'tvDevName'");
        view = finder.findRequiredView(source, R.id.tv_run_stat, "field 'tvRunStat'");
        target.tvRunStat = finder.castView(view, R.id.tv_run_stat, "field 'tvRunStat'");
        view = finder.findRequiredView(source, R.id.tv_city_name, "field 'tvCityName'");
        target.tvCityName = finder.castView(view, R.id.tv_city_name, "field 'tvCityName'");
        view = finder.findRequiredView(source, R.id.tv_out_pm25, "field 'tvOutPm25'");
        target.tvOutPm25 = finder.castView(view, R.id.tv_out_pm25, "field 'tvOutPm25'");
        view = finder.findRequiredView(source, R.id.tv_out_air_quality, "field 'tvOutAirQuality'");
        target.tvOutAirQuality = finder.castView(view, R.id.tv_out_air_quality, "field 'tvOutAirQuality'");
        view = finder.findRequiredView(source, R.id.tv_out_temperature, "field 'tvOutTemperature'");
        target.tvOutTemperature = finder.castView(view, R.id.tv_out_temperature, "field 'tvOutTemperature'");
        // The rl ids are PercentRelativeLayout containers; the cast only succeeds if the layout
        // declares that class for them.
        view = finder.findRequiredView(source, R.id.rl_out_temperature, "field 'rlOutTemperature'");
        target.rlOutTemperature = finder.castView(view, R.id.rl_out_temperature, "field 'rlOutTemperature'");
        view = finder.findRequiredView(source, R.id.tv_out_humidity, "field 'tvOutHumidity'");
        target.tvOutHumidity = finder.castView(view, R.id.tv_out_humidity, "field 'tvOutHumidity'");
        view = finder.findRequiredView(source, R.id.rl_outdoor, "field 'rlOutdoor'");
        target.rlOutdoor = finder.castView(view, R.id.rl_outdoor, "field 'rlOutdoor'");
        view = finder.findRequiredView(source, R.id.tv_dev_error, "field 'tvDevError'");
        target.tvDevError = finder.castView(view, R.id.tv_dev_error, "field 'tvDevError'");
        view = finder.findRequiredView(source, R.id.tv_in_pm25, "field 'tvInPm25'");
        target.tvInPm25 = finder.castView(view, R.id.tv_in_pm25, "field 'tvInPm25'");
        view = finder.findRequiredView(source, R.id.tv_in_quality, "field 'tvInQuality'");
        target.tvInQuality = finder.castView(view, R.id.tv_in_quality, "field 'tvInQuality'");
        view = finder.findRequiredView(source, R.id.tv_in_temperature, "field 'tvInTemperature'");
        target.tvInTemperature = finder.castView(view, R.id.tv_in_temperature, "field 'tvInTemperature'");
        view = finder.findRequiredView(source, R.id.rl_in_temperature, "field 'rlInTemperature'");
        target.rlInTemperature = finder.castView(view, R.id.rl_in_temperature, "field 'rlInTemperature'");
        view = finder.findRequiredView(source, R.id.tv_in_humidity, "field 'tvInHumidity'");
        target.tvInHumidity = finder.castView(view, R.id.tv_in_humidity, "field 'tvInHumidity'");
        view = finder.findRequiredView(source, R.id.rl_indoor, "field 'rlIndoor'");
        target.rlIndoor = finder.castView(view, R.id.rl_indoor, "field 'rlIndoor'");
        view = finder.findRequiredView(source, R.id.tv_filter_hint, "field 'tvFilterHint'");
        target.tvFilterHint = finder.castView(view, R.id.tv_filter_hint, "field 'tvFilterHint'");
        view = finder.findRequiredView(source, R.id.tv_filter, "field 'tvFilter'");
        target.tvFilter = finder.castView(view, R.id.tv_filter, "field 'tvFilter'");
        // The filter bar is the only ProgressBar; after this line all twenty fields are non-null.
        view = finder.findRequiredView(source, R.id.pb_filter, "field 'pbFilter'");
        target.pbFilter = finder.castView(view, R.id.pb_filter, "field 'pbFilter'");
    }

    @Override
    public void unbind(T target) {
        target.ivItemLogo = null;
        target.tvDevName = null;
        target.tvRunStat = null;
        target.tvCityName = null;
        target.tvOutPm25 = null;
        target.tvOutAirQuality = null;
        target.tvOutTemperature = null;
        target.rlOutTemperature = null;
        target.tvOutHumidity = null;
        target.rlOutdoor = null;
        target.tvDevError = null;
        target.tvInPm25 = null;
        target.tvInQuality = null;
        target.tvInTemperature = null;
        target.rlInTemperature = null;
        target.tvInHumidity = null;
        target.rlIndoor = null;
        target.tvFilterHint = null;
        target.tvFilter = null;
        target.pbFilter = null;
    }
}
