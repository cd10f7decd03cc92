/*
 * Shows only the icon for the current weather code, set again on each bindData call.
 */
package cn.elmetra.weatherwidgetlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.elmetra.weatherwidgetlib.GeneralWeather;
import cn.elmetra.weatherwidgetlib.R;
import cn.elmetra.weatherwidgetlib.util.WeatherImgUtil;

/**
 * 只显示当前天气图标的widget
 */
public class WeatherIconView extends BaseWeatherView {

    ImageView mIvCurrent;

    public WeatherIconView(Context context) {
        super(context);
    }

    public WeatherIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化widget中的控件
     */
    @Override
    protected void initView() {
            // This runs from the base constructor, so the field is set before the first query
            // binds data.
            mIvCurrent = findViewById(R.id.iv_current);
    }

    @Override
    protected int getLayoutRes() {
            return R.layout.widget_wearher_icon;
    }

    @Override
    protected void bindData(GeneralWeather gw) {
        if (gw != null) {
            // Unknown codes show the sunny icon. A null weather leaves the previous image in
            // place.
            mIvCurrent.setImageResource(WeatherImgUtil.getIconByType(gw.weatherIcon));
        }
    }
}
