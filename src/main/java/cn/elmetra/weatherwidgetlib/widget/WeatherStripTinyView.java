/*
 * Builds up to three compact strip items, one per forecast entry starting at index 0, and hands
 * them to a UPMarqueeView with true as the second argument. Each item shows the location, max/min
 * pair, weather icon and day name. initView looks up the marquee and attaches a click listener,
 * and bindData rebuilds every item from a GeneralWeather on each call. Tapping starts a service
 * with the ACTION_JUMP_SEARCH intent rather than the weekly one used by the other strip views, and
 * no custom icon or text sizes are applied.
 */
package cn.elmetra.weatherwidgetlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elmetra.weatherwidgetlib.GeneralWeather;
import cn.elmetra.weatherwidgetlib.R;
import cn.elmetra.weatherwidgetlib.util.WeatherImgUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherStripTinyView extends BaseWeatherView {
    UPMarqueeView mUvWeather;
    public WeatherStripTinyView(Context context) {
        super(context);
    } public WeatherStripTinyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    } public WeatherStripTinyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mUvWeather = findViewById(R.id.uv_weather);
                mUvWeather.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Any exception from startService is caught and only logged, so a tap cannot crash
                // the host app.
                try {
                    Log.e("WeatherStripTinyView", "WeatherStripTinyView  onItemClick");
                    getContext().startService(createIntent(getContext(), ACTION_JUMP_SEARCH));
                } catch (Exception e) {
                    Log.d("WeatherStripView", " Weather Service not install");
                }

            }
        });
    }
    @Override
    protected void bindData(GeneralWeather generalWeather) {
        // Item views are inflated anew on every bind; an empty forecast list yields an empty list
        // for the marquee.
        mUvWeather.setViews(setWeather(generalWeather),true);
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.widget_weather_strip;
    }

    public List<View> setWeather(GeneralWeather generalWeather){
        List<View> views = new ArrayList<>();
        // Builds one item per forecast entry 0..2, as many as forecasts holds.
        // Every item repeats the same location name.
        for (int i = 0; i<3 && i<generalWeather.forecasts.size(); i++){
            // With two forecast entries the loop stops at i = 2 and yields two items; with five
            // entries it still yields only three.
            View itemView = View.inflate(getContext(), R.layout.item_strip_tiny, null);
            TextView tv_top_location = itemView.findViewById(R.id.tv_top_location);
            TextView tv_current_range = itemView.findViewById(R.id.tv_current_range);
            ImageView iv_weather = itemView.findViewById(R.id.iv_weather);
            TextView tv_current_day = itemView.findViewById(R.id.tv_current_day);
            tv_top_location.setText(generalWeather.localizedName);
            // Selection lets a marquee-ellipsized TextView scroll a long name.
            tv_top_location.setSelected(true);
            // Max and min are joined by five spaces, e.g. max 30 and min 21 give "30     21".
            tv_current_range.setText(generalWeather.forecasts.get(i).max + "     " + generalWeather.forecasts.get(i).min);
            iv_weather.setImageResource(WeatherImgUtil.getIconByType(generalWeather.forecasts.get(i).weatherIcon));
            tv_current_day.setText(generalWeather.forecasts.get(i).day);
            views.add(itemView);
        }
        return views;
    }
}
