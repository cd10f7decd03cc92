/*
 * Builds one strip item for the first forecast entry, showing the location, max/min pair, weather
 * icon and day name, and hands it to a UPMarqueeView. handleTypedArray reads optional icon width
 * and height from the WeatherStripView attribute set. setWeather inflates the item and applies
 * those sizes together with the inherited city_size, day_size and temp_size. bindData passes the
 * list to the marquee with false as the second argument, where the other strip views pass true.
 * Tapping the item starts a service with the ACTION_JUMP_WEEKLY intent.
 */
package cn.elmetra.weatherwidgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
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

public class WeatherStripNoneScorllView extends BaseWeatherView {
    UPMarqueeView mUvWeather;
    /**
     * Icon size in pixels from the attributes, or -1 when the attribute is absent.
     */
    int icon_width,icon_height;
    public WeatherStripNoneScorllView(Context context) {
        super(context);
    }

    public WeatherStripNoneScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
                    Log.e("WeatherStripView", "WeatherStripView  onItemClick");
                    getContext().startService(createIntent(getContext(), ACTION_JUMP_WEEKLY));
                } catch (Exception e) {
                    Log.d("WeatherStripView", " Weather Service not install");
                }

            }
        });
    }
    @Override
    protected void handleTypedArray(Context context, AttributeSet attrs) {
        // The base class handles its own attributes first; the icon attributes then default to -1,
        // the value setWeather treats as not set.
        super.handleTypedArray(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.WeatherStripView);
        icon_width=arr.getDimensionPixelSize(R.styleable.WeatherStripView_icon_width,-1);
        icon_height=arr.getDimensionPixelSize(R.styleable.WeatherStripView_icon_height,-1);
        Log.d("WeatherStripView","WeatherStripView "+icon_width);  Log.d("WeatherStripView","WeatherStripView "+icon_height);
        // recycle hands the TypedArray back for reuse, so arr must not be read after this line.
        arr.recycle();
    }

    public WeatherStripNoneScorllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindData(GeneralWeather generalWeather) {
         // Each bind inflates a fresh item view and replaces the marquee's views with it.
         mUvWeather.setViews(setWeather(generalWeather),false);
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.widget_weather_strip;
    }

    public List<View> setWeather(GeneralWeather generalWeather){
        List<View> views = new ArrayList<>();
        // The loop runs once, for index 0 only, so forecasts must hold at least one entry for
        // get(0) to succeed.
        for (int i = 0; i<1; i++){

            View itemView = View.inflate(getContext(), R.layout.item_strip, null);
            TextView tv_top_location = itemView.findViewById(R.id.tv_top_location);
            TextView tv_current_range = itemView.findViewById(R.id.tv_current_range);  setTextSize(tv_top_location, city_size);
            ImageView iv_weather = itemView.findViewById(R.id.iv_weather);
            // The icon is resized only when both width and height were given; e.g. a width of 48
            // with no height keeps the layout's icon size.
            if(icon_width!=-1&&icon_height!=-1) {
                iv_weather.getLayoutParams().height = icon_height;
                iv_weather.getLayoutParams().width = icon_width;
                iv_weather.requestLayout();
            }
            TextView tv_current_day = itemView.findViewById(R.id.tv_current_day);  setTextSize(tv_current_day, day_size);
            tv_top_location.setText(generalWeather.localizedName);
            // A marquee-ellipsized TextView scrolls only while selected, so this lets a long
            // location name move.
            tv_top_location.setSelected(true);
            tv_current_range.setText(generalWeather.forecasts.get(i).max + "     " + generalWeather.forecasts.get(i).min);      setTextSize(tv_current_range, temp_size);
            iv_weather.setImageResource(WeatherImgUtil.getIconByType(generalWeather.forecasts.get(i).weatherIcon));
            tv_current_day.setText(generalWeather.forecasts.get(i).day);
            views.add(itemView);
        } Log.d("mList ","size "+views.size());
        return views;
    }
    private void setTextSize(TextView textView, float size) {
        // -1 marks a size that was not set and keeps the layout's text size; any other value is
        // taken as sp by TextView.setTextSize(float).
        if (-1==size){ return; }
        textView.setTextSize(size);
    }
}
