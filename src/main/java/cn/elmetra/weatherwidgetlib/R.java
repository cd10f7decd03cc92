package cn.elmetra.weatherwidgetlib;

@SuppressWarnings("all")
public final class R {
    private R() {
    }

    public static final class anim {

        public static final int anim_marquee_in = 2130771978;
        public static final int anim_marquee_out = 2130771979;

        private anim() {
        }
    }


    public static final class attr {

        public static final int city_size = 2130903116;
        public static final int day_size = 2130903140;
        public static final int frequency = 2130903174;
        public static final int icon_height = 2130903235;
        public static final int icon_width = 2130903236;
        public static final int temp_size = 2130903368;

        private attr() {
        }
    }

    public static final class color {

        public static final int bottom_color = 2131034137;
        public static final int bottom_color_svt = 2131034138;
        public static final int bottom_devide_full = 2131034139;
        public static final int cover_color_svt = 2131034151;
        public static final int text_color_white = 2131034243;
        public static final int vertical_devider = 2131034245;

        private color() {
        }
    }

    public static final class dimen {

        public static final int bottom_hight_full = 2131099776;
        public static final int bottom_hight_vertical = 2131099777;
        public static final int bottom_width_fat_full = 2131099778;
        public static final int bottom_width_thin_full = 2131099779;
        public static final int height_full = 2131101704;
        public static final int height_vertical = 2131101705;
        public static final int horizontal_forecasts_margin_bottom = 2131101709;
        public static final int horizontal_forecasts_margin_top = 2131101710;
        public static final int horizontal_forecasts_width = 2131101711;
        public static final int horizontal_ll_current = 2131101712;
        public static final int horizontal_ll_current_bottom = 2131101713;
        public static final int horizontal_ll_current_start = 2131101714;
        public static final int horizontal_ll_tv_current_margin_start = 2131101715;
        public static final int horizontal_tv_current_bottom = 2131101716;
        public static final int horizontal_tv_current_description_top = 2131101717;
        public static final int img_thin_margin__bottom_full = 2131101718;
        public static final int img_thin_margin_top_full = 2131101719;
        public static final int img_weather_thin_full = 2131101720;
        public static final int img_weather_width_full = 2131101721;
        public static final int item_strip_current_day_marginTop = 2131101722;
        public static final int item_strip_current_day_tx_size = 2131101723;
        public static final int item_strip_current_range_tx_size = 2131101724;
        public static final int item_strip_iv_weather_margin = 2131101725;
        public static final int item_strip_iv_weather_size = 2131101726;
        public static final int item_strip_location_tx_size = 2131101727;
        public static final int item_strip_root_height = 2131101728;
        public static final int item_tiny_iv_current_height = 2131101729;
        public static final int item_tiny_iv_current_ll_marginStart = 2131101730;
        public static final int item_tiny_iv_current_ll_paddingStart = 2131101731;
        public static final int item_tiny_iv_current_ll_width = 2131101732;
        public static final int item_tiny_iv_current_range_textsize = 2131101733;
        public static final int item_tiny_iv_current_width = 2131101734;
        public static final int rectangle_current_marginLeft = 2131101931;
        public static final int rectangle_current_tx_size = 2131101932;
        public static final int rectangle_date_iv_margin = 2131101933;
        public static final int rectangle_date_iv_size = 2131101934;
        public static final int rectangle_date_range_tx_size = 2131101935;
        public static final int rectangle_date_tx_size = 2131101936;
        public static final int rectangle_location_margin = 2131101937;
        public static final int rectangle_location_tx_size = 2131101938;
        public static final int rectangle_min_temp_marginBottom = 2131101939;
        public static final int rectangle_min_temp_marginLeft = 2131101940;
        public static final int rectangle_min_temp_text_size = 2131101941;
        public static final int rectangle_root_height = 2131101942;
        public static final int rectangle_root_width = 2131101943;
        public static final int rectangle_weacher1_marginBottom = 2131101944;
        public static final int rectangle_weacher1_marginStart = 2131101945;
        public static final int rectangle_weacher1_width = 2131101946;
        public static final int signal_item1_width = 2131101947;
        public static final int small_UPMarqueeView_marginStart = 2131101948;
        public static final int small_UPMarqueeView_marginTop = 2131101949;
        public static final int small_date_marginStart = 2131101950;
        public static final int small_date_textsize = 2131101951;
        public static final int small_days_temp_textsize = 2131101952;
        public static final int small_left_width = 2131101953;
        public static final int small_right_width = 2131101954;
        public static final int small_root_height = 2131101955;
        public static final int small_root_width = 2131101956;
        public static final int small_today_icon = 2131101957;
        public static final int small_today_temp_marginStart = 2131101958;
        public static final int small_today_temp_marginTop = 2131101959;
        public static final int small_today_temp_textsize = 2131101960;
        public static final int small_top_location = 2131101961;
        public static final int square_bottom_height = 2131102082;
        public static final int square_bottom_weather_day = 2131102083;
        public static final int square_bottom_weather_days_icon = 2131102084;
        public static final int square_bottom_weather_icon_marginTop = 2131102085;
        public static final int square_date_textsize = 2131102086;
        public static final int square_iv_current = 2131102087;
        public static final int square_iv_current_textsize = 2131102088;
        public static final int square_local_marginStart = 2131102089;
        public static final int square_local_marginTop = 2131102090;
        public static final int square_local_textsize = 2131102091;
        public static final int square_rl_margin_start = 2131102092;
        public static final int square_root_height = 2131102093;
        public static final int square_root_width = 2131102094;
        public static final int square_today_temp_marginBottom = 2131102095;
        public static final int square_today_temp_marginStart = 2131102096;
        public static final int square_today_temp_textsize = 2131102097;
        public static final int square_tv_current_marginBottom = 2131102098;
        public static final int square_tv_current_range_marginStart = 2131102099;
        public static final int square_tv_current_range_textSize = 2131102100;
        public static final int strip_root_height = 2131102101;
        public static final int strip_root_width = 2131102102;
        public static final int text_date_fat_size_full = 2131102103;
        public static final int text_date_fat_width_full = 2131102104;
        public static final int text_date_thin_height_full = 2131102105;
        public static final int text_date_thin_size_full = 2131102106;
        public static final int text_date_thin_width_full = 2131102107;
        public static final int text_date_today_height = 2131102108;
        public static final int text_date_today_width = 2131102109;
        public static final int text_date_tv_current_ll_marginStart = 2131102110;
        public static final int text_date_tv_current_marginBottom = 2131102111;
        public static final int text_date_tv_current_marginTop = 2131102112;
        public static final int text_temp_thin_size_full = 2131102113;
        public static final int top_margin_full = 2131102114;
        public static final int vertical_forecasts_margin_bottom = 2131102115;
        public static final int vertical_forecasts_margin_top = 2131102116;
        public static final int vertical_forecasts_width = 2131102117;
        public static final int vertical_iv_current = 2131102118;
        public static final int vertical_iv_forecasts_width = 2131102119;
        public static final int vertical_ll_marginTop = 2131102120;
        public static final int vertical_rl_marginTop = 2131102121;
        public static final int vertical_tv_current_date_textsize = 2131102122;
        public static final int vertical_tv_current_day = 2131102123;
        public static final int vertical_tv_current_height = 2131102124;
        public static final int vertical_tv_current_range_height = 2131102125;
        public static final int vertical_tv_current_range_margintop = 2131102126;
        public static final int vertical_tv_current_range_textSize = 2131102127;
        public static final int vertical_tv_current_range_width = 2131102128;
        public static final int vertical_tv_current_temp_textsize = 2131102129;
        public static final int vertical_tv_top_location_marginTop = 2131102130;
        public static final int vertical_tv_top_location_textSize = 2131102131;
        public static final int vertical_tv_top_update = 2131102132;
        public static final int vertical_tv_top_update_textSize = 2131102133;
        public static final int vertical_view_height = 2131102134;
        public static final int weather_view_small_today_temp_textsize = 2131102135;
        public static final int width_full = 2131102136;
        public static final int width_vertical = 2131102137;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int s_round_gray = 2131165331;
        public static final int s_round_gray_trans = 2131165332;
        public static final int s_weather_round = 2131165333;
        public static final int s_weather_round_cvte = 2131165334;
        public static final int weather_stoke = 2131165342;
        public static final int weather_stoke_cvte = 2131165343;

        private drawable() {
        }
    }

    public static final class id {

        public static final int iv_current = 2131296410;
        public static final int iv_date_1 = 2131296411;
        public static final int iv_date_2 = 2131296412;
        public static final int iv_date_3 = 2131296413;
        public static final int iv_date_4 = 2131296414;
        public static final int iv_date_5 = 2131296415;
        public static final int iv_weather = 2131296419;
        public static final int ll_bg_horizontal = 2131296456;
        public static final int ll_bg_square = 2131296457;
        public static final int ll_bg_tiny = 2131296458;
        public static final int ll_bg_vertical = 2131296459;
        public static final int ll_current = 2131296460;
        public static final int ll_current_temp = 2131296461;
        public static final int ll_weacher1 = 2131296462;
        public static final int ll_weacher2 = 2131296463;
        public static final int ll_weacher3 = 2131296464;
        public static final int ll_weacher4 = 2131296465;
        public static final int ll_weacher5 = 2131296466;
        public static final int max_min_temp = 2131296478;
        public static final int rl_bg_rectangle = 2131296498;
        public static final int tv_current = 2131296550;
        public static final int tv_current_date = 2131296551;
        public static final int tv_current_day = 2131296552;
        public static final int tv_current_description = 2131296553;
        public static final int tv_current_ll = 2131296554;
        public static final int tv_current_range = 2131296555;
        public static final int tv_date_1 = 2131296556;
        public static final int tv_date_2 = 2131296557;
        public static final int tv_date_3 = 2131296558;
        public static final int tv_date_4 = 2131296559;
        public static final int tv_date_5 = 2131296560;
        public static final int tv_date_range_1 = 2131296561;
        public static final int tv_date_range_2 = 2131296562;
        public static final int tv_date_range_3 = 2131296563;
        public static final int tv_date_range_4 = 2131296564;
        public static final int tv_date_range_5 = 2131296565;
        public static final int tv_temperature = 2131296569;
        public static final int tv_top_date = 2131296574;
        public static final int tv_top_location = 2131296575;
        public static final int tv_top_update = 2131296576;
        public static final int uv_weather = 2131296580;

        private id() {
        }
    }

    public static final class layout {

        public static final int item_strip = 2131427361;
        public static final int item_strip_tiny = 2131427362;
        public static final int item_tiny = 2131427363;
        public static final int view_weather_russia = 2131427425;
        public static final int widget_wearher_icon = 2131427426;
        public static final int widget_wearher_vertical = 2131427427;
        public static final int widget_weather_horizontal = 2131427428;
        public static final int widget_weather_rectangle = 2131427429;
        public static final int widget_weather_rectangle_hq = 2131427430;
        public static final int widget_weather_square = 2131427431;
        public static final int widget_weather_strip = 2131427432;
        public static final int widget_weather_tiny = 2131427433;

        private layout() {
        }
    }

    public static final class mipmap {

        public static final int bg_cloudy_horizontal = 2131492864;
        public static final int bg_cloudy_square = 2131492865;
        public static final int bg_cloudy_vertical = 2131492866;
        public static final int bg_dreary_horizontal = 2131492867;
        public static final int bg_dreary_square = 2131492868;
        public static final int bg_dreary_vertical = 2131492869;
        public static final int bg_fog_horizontal = 2131492870;
        public static final int bg_fog_square = 2131492871;
        public static final int bg_fog_vertical = 2131492872;
        public static final int bg_lightning_horizontal = 2131492873;
        public static final int bg_lightning_square = 2131492874;
        public static final int bg_lightning_vertical = 2131492875;
        public static final int bg_rainy_horizontal = 2131492876;
        public static final int bg_rainy_square = 2131492877;
        public static final int bg_rainy_vertical = 2131492878;
        public static final int bg_snowy_horizontal = 2131492879;
        public static final int bg_snowy_square = 2131492880;
        public static final int bg_snowy_vertical = 2131492881;
        public static final int bg_sunny_horizontal = 2131492882;
        public static final int bg_sunny_square = 2131492883;
        public static final int bg_sunny_vertical = 2131492884;
        public static final int ic_launcher = 2131492885;
        public static final int ic_launcher_round = 2131492886;
        public static final int icon_cloudy = 2131492887;
        public static final int icon_dreary = 2131492888;
        public static final int icon_dust = 2131492889;
        public static final int icon_fog = 2131492890;
        public static final int icon_hurricane = 2131492891;
        public static final int icon_rain = 2131492892;
        public static final int icon_rain_snow = 2131492893;
        public static final int icon_showers = 2131492894;
        public static final int icon_snow = 2131492895;
        public static final int icon_sunny = 2131492896;
        public static final int icon_t_storms = 2131492897;
        public static final int icon_tornado = 2131492898;
        public static final int icon_unknow = 2131492899;
        public static final int weather_bg_clouds = 2131492900;
        public static final int weather_bg_dreary = 2131492901;
        public static final int weather_bg_dust = 2131492902;
        public static final int weather_bg_feng = 2131492903;
        public static final int weather_bg_foggy = 2131492904;
        public static final int weather_bg_hurricane = 2131492905;
        public static final int weather_bg_rain = 2131492906;
        public static final int weather_bg_showers = 2131492907;
        public static final int weather_bg_snow = 2131492908;
        public static final int weather_bg_storms = 2131492909;
        public static final int weather_bg_sunny = 2131492910;
        public static final int weather_bg_tornado = 2131492911;
        public static final int weather_bg_unknow = 2131492912;

        private mipmap() {
        }
    }

    public static final class string {

        public static final int app_name = 2131623961;
        public static final int default_app = 2131623973;
        public static final int real_time = 2131624028;

        private string() {
        }
    }

    public static final class style {

        public static final int day_forecasts_horizontal = 2131689880;
        public static final int day_forecasts_svt = 2131689881;
        public static final int range_forecasts_horizontal = 2131689882;
        public static final int range_forecasts_svt = 2131689883;
        public static final int range_forecasts_vertical = 2131689884;
        public static final int weather_forecasts_horizontal = 2131689885;
        public static final int weather_forecasts_svt = 2131689886;
        public static final int weather_forecasts_vertical = 2131689887;

        private style() {
        }
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] WeatherStripView =  {
            0x7f0300c3, 0x7f0300c4
        };
        public static final int WeatherStripView_icon_height = 0;
        public static final int WeatherStripView_icon_width = 1;
        public static final int[] WeatherView =  {
            0x7f03004c, 0x7f030064, 0x7f030148
        };
        public static final int WeatherView_city_size = 0;
        public static final int WeatherView_day_size = 1;
        public static final int WeatherView_temp_size = 2;
        public static final int[] weather =  {
            0x0101014f, 0x7f030086
        };
        public static final int weather_android_text = 0;
        public static final int weather_frequency = 1;
    }

}
