/*
 * Shows a compact weather card with a background chosen by the current icon code for the square
 * shape, the location name, and up to three forecast rows handed to a UPMarqueeView. bindData
 * writes into the fields that initView looks up in the layout named by getLayoutRes, so initView
 * must run before any bindData call. setWeather builds the row views that bindData passes on.
 */
package cn.elmetra.weatherwidgetlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.weatherwidgetlib.GeneralWeather;
import cn.elmetra.weatherwidgetlib.R;
import cn.elmetra.weatherwidgetlib.util.WeatherImgUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherTinyView extends BaseWeatherView {
    LinearLayout mLlBg;
    TextView mTvTopLocation;
    UPMarqueeView mUvWeather;

    public WeatherTinyView(Context context) {
        super(context);
    }

    public WeatherTinyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherTinyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mLlBg = findViewById(R.id.ll_bg_tiny);
        mTvTopLocation = findViewById(R.id.tv_top_location);
        mUvWeather = findViewById(R.id.uv_weather);

    }

    @Override
    protected void bindData(GeneralWeather weather) {
        mLlBg.setBackgroundResource(
                WeatherImgUtil.getWeatherBgByCode(WeatherImgUtil.WidgetShape.SQUARE, weather.weatherIcon));
        mTvTopLocation.setText(weather.localizedName);
        mUvWeather.setViews(setWeather(weather), true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_weather_tiny;
    }

    /**
     * Inflates a fresh row for each of at most the first three forecasts, and an empty forecast
     * list gives an empty list. Each row shows max, five spaces, then min, so max 30 and min 20
     * read as "30     20".
     */
    public List<View> setWeather(GeneralWeather weather) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < 3 && i < weather.forecasts.size(); i++) {
            View v = View.inflate(getContext(), R.layout.item_tiny, null);

            TextView tvRange = v.findViewById(R.id.tv_current_range);
            ImageView ivIcon = v.findViewById(R.id.iv_current);
            TextView tvDay = v.findViewById(R.id.tv_current_day);

            tvRange.setText(weather.forecasts.get(i).max + "     " + weather.forecasts.get(i).min);
            ivIcon.setImageResource(WeatherImgUtil.getIconByType(weather.forecasts.get(i).weatherIcon));
            // Row zero is labeled Today instead of showing its own day text.
            if (i == 0) {
                tvDay.setText("Today");
            } else {
                tvDay.setText(weather.forecasts.get(i).day);
            }

            views.add(v);

        }

        return views;
    }
}
