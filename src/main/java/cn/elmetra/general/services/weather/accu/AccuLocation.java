/*
 * A place returned by the search requests, with its key, type, names, country, administrative area
 * and position; AccuSearchActivity serializes a chosen one with Gson and stores the JSON.
 */
package cn.elmetra.general.services.weather.accu;

import cn.elmetra.general.services.weather.base.ILocationInfo;

//定位信息
public class AccuLocation implements ILocationInfo {
    public String Key;
    public String Type;
    public String LocalizedName;
    public String EnglishName;
    public AccuCountry Country;
    public long updateTime;
    public GeoPosition GeoPosition;
    public AccuAdministrativeArea AdministrativeArea;

    /**
     * GeoPosition and AdministrativeArea define no toString, so they print as Object's default
     * class-name-and-hash text.
     */
    @Override
    public String toString() {
        return "{" +
                "Key='" + Key + '\'' +
                ", Type='" + Type + '\'' +
                ", LocalizedName='" + LocalizedName + '\'' +
                ", EnglishName='" + EnglishName + '\'' +
                ", Country=" + Country +
                ", updateTime=" + updateTime +
                ", GeoPosition=" + GeoPosition +
                ", AdministrativeArea=" + AdministrativeArea +
                '}';
    }
}
