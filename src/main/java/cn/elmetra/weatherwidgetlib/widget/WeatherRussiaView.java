/*
 * Compact weather view that shows only an icon for the current weather code and the current
 * temperature followed by a degree sign. initView looks up the two views from the layout named in
 * getLayoutRes, and bindData fills them. When bindData is given null, both views are left
 * untouched.
 */
package cn.elmetra.weatherwidgetlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elmetra.weatherwidgetlib.GeneralWeather;
import cn.elmetra.weatherwidgetlib.R;
import cn.elmetra.weatherwidgetlib.util.WeatherImgUtil;

/**
 * 俄罗斯版天气控件
 */
public class WeatherRussiaView extends BaseWeatherView {
    ImageView mIvWeather;
    TextView mTvTemperature;

    public WeatherRussiaView(Context context) {
        // The shorter constructors pass null attributes and a zero default style on to the
        // three-argument one, so every way of creating the view ends in a single super call.
        this(context, null, 0);
    }

    public WeatherRussiaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherRussiaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mIvWeather = findViewById(R.id.iv_weather);
        mTvTemperature = findViewById(R.id.tv_temperature);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_weather_russia;
    }

    @Override
    protected void bindData(GeneralWeather generalWeather) {
        if (generalWeather != null) {
            mIvWeather.setImageResource(WeatherImgUtil.getIconByType(generalWeather.weatherIcon));
            mTvTemperature.setText(generalWeather.currentTemperature + "°");
        }
    }
}
