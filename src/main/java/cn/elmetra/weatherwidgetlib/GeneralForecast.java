/*
 * One forecast day for the widget library: day label, min and max as strings, icon number, icon
 * URL and description, all set through the constructor.
 */
package cn.elmetra.weatherwidgetlib;

public class GeneralForecast {
    public String day;
    public String min;
    public String max;
    public int weatherIcon;
    public String weatherUrl;
    public String description;

    /**
     * Copies each argument into the matching public field, in the order day, min, max, icon, URL,
     * description.
     */
    public GeneralForecast(String _day, String _min, String _max, int _weatherIcon, String _weatherUrl, String _description) {
        day = _day;
        min = _min;
        max = _max;
        weatherIcon = _weatherIcon;
        weatherUrl = _weatherUrl;
        description = _description;
    }

    @Override
    public String toString() {
        return "{" +
                "day='" + day + '\'' +
                ", min='" + min + '\'' +
                ", max='" + max + '\'' +
                ", weatherIcon='" + weatherIcon + '\'' +
                ", weatherUrl='" + weatherUrl + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
