/*
 * Holds a located place as public fields: status, query, country and city, longitude and latitude,
 * and an update time.
 */
package cn.elmetra.general.services.weather;

import cn.elmetra.general.services.weather.base.IGeoInfo;

//定位信息
public class GeoInfo implements IGeoInfo {
    public String status;
    public String query;
    public String countryCode;
    public String country;
    public String city;
    public double lon;
    public double lat;
    public long updateTime;

    @Override
    public String toString() {
        // Strings are printed in single quotes and numbers bare; a null string shows as 'null'
        // inside its quotes.
        return "{" +
                "city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", query='" + query + '\'' +
                ", status='" + status + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }
}
