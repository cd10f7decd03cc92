/*
 * Shows the location, the current temperature and a five-day strip over a background taken from
 * the square table. initView runs from the base constructor and looks up the background, location,
 * temperature and forecast views. bindData fills those views when weather is present and leaves
 * them unchanged when it is null.
 */
package cn.elmetra.weatherwidgetlib.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elmetra.weatherwidgetlib.GeneralWeather;
import cn.elmetra.weatherwidgetlib.R;
import cn.elmetra.weatherwidgetlib.util.WeatherImgUtil;

public class WeatherRectangle extends BaseWeatherView {

    /**
     * initView assigns these fields during the superclass constructor. Adding initializers here
     * would reset them after that call.
     */
    ImageView mIvCurrent;
    TextView mTvCurrent;
    TextView mTvCurrentDescription;
    TextView mTvCurrentRange;
    TextView mTvTopDate;
    TextView mTvTopUpdate;
    TextView mTvTopLocation;
    TextView mTvDate1;
    TextView mTvDate2;
    TextView mTvDate3;
    TextView mTvDate4;
    TextView mTvDate5;
    TextView mTvDateRange1;
    TextView mTvDateRange2;
    TextView mTvDateRange3;
    TextView mTvDateRange4;
    TextView mTvDateRange5;
    ImageView mIvDate1;
    ImageView mIvDate2;
    ImageView mIvDate3;
    ImageView mIvDate4;
    ImageView mIvDate5;
    RelativeLayout mRlBg;

    public WeatherRectangle(Context context) {
        super(context);
    }

    public WeatherRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherRectangle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 初始化widget中的控件
     */
    @Override
    protected void initView() {
        // The bundled font is applied only to the current temperature text.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCond-Bold.otf");
        mRlBg = findViewById(R.id.rl_bg_rectangle);

        mTvTopLocation = findViewById(R.id.tv_top_location);

        mTvCurrent = findViewById(R.id.tv_current);
        mTvCurrent.setTypeface(typeFace);

        mTvDate1 = findViewById(R.id.tv_date_1);
        mTvDate2 = findViewById(R.id.tv_date_2);
        mTvDate3 = findViewById(R.id.tv_date_3);
        mTvDate4 = findViewById(R.id.tv_date_4);
        mTvDate5 = findViewById(R.id.tv_date_5);

        mIvDate1 = findViewById(R.id.iv_date_1);
        mIvDate2 = findViewById(R.id.iv_date_2);
        mIvDate3 = findViewById(R.id.iv_date_3);
        mIvDate4 = findViewById(R.id.iv_date_4);
        mIvDate5 = findViewById(R.id.iv_date_5);

        mTvDateRange1 = findViewById(R.id.tv_date_range_1);
        mTvDateRange2 = findViewById(R.id.tv_date_range_2);
        mTvDateRange3 = findViewById(R.id.tv_date_range_3);
        mTvDateRange4 = findViewById(R.id.tv_date_range_4);
        mTvDateRange5 = findViewById(R.id.tv_date_range_5);
    }

    @Override
    protected int getLayoutRes() {
        // The base class inflates this layout before initView, so every id looked up in initView
        // must exist in it.
        return R.layout.widget_weather_rectangle;
    }

    @Override
    protected void bindData(GeneralWeather gw) {
        if (gw != null) {
            // The SQUARE table is the same one TINY uses. Codes 8, 10, 11 and 12, and any unknown
            // code, show the sunny square background.
            mRlBg.setBackgroundResource(WeatherImgUtil.getWeatherBgByCode(WeatherImgUtil.WidgetShape.SQUARE,gw.weatherIcon));
            mTvTopLocation.setText(gw.localizedName);

            // A temperature of 21 shows as "21°". For the current day, only the location and the
            // temperature are set here.
            mTvCurrent.setText(gw.currentTemperature + "°");

                // Same rule as the horizontal widget: the slots use indices 1 to 5, so they are
                // filled only when the list holds at least six entries.
                if (gw.forecasts.size() > 5) {

                    // With fewer than six entries, these views keep their previous content.
                    mTvDate1.setText(gw.forecasts.get(1).day);
                    mTvDate2.setText(gw.forecasts.get(2).day);
                    mTvDate3.setText(gw.forecasts.get(3).day);
                    mTvDate4.setText(gw.forecasts.get(4).day);
                    mTvDate5.setText(gw.forecasts.get(5).day);

                    mIvDate1.setImageResource(WeatherImgUtil.getIconByType(gw.forecasts.get(1).weatherIcon));
                    mIvDate2.setImageResource(WeatherImgUtil.getIconByType(gw.forecasts.get(2).weatherIcon));
                    mIvDate3.setImageResource(WeatherImgUtil.getIconByType(gw.forecasts.get(3).weatherIcon));
                    mIvDate4.setImageResource(WeatherImgUtil.getIconByType(gw.forecasts.get(4).weatherIcon));
                    mIvDate5.setImageResource(WeatherImgUtil.getIconByType(gw.forecasts.get(5).weatherIcon));

                    // Max and min are joined by three spaces, for example "28   19".
                    mTvDateRange1.setText(gw.forecasts.get(1).max + "   " + gw.forecasts.get(1).min);
                    mTvDateRange2.setText(gw.forecasts.get(2).max + "   " + gw.forecasts.get(2).min);
                    mTvDateRange3.setText(gw.forecasts.get(3).max + "   " + gw.forecasts.get(3).min);
                    mTvDateRange4.setText(gw.forecasts.get(4).max + "   " + gw.forecasts.get(4).min);
                    mTvDateRange5.setText(gw.forecasts.get(5).max + "   " + gw.forecasts.get(5).min);
                }
        }

    }
}
