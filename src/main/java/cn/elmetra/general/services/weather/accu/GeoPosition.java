/*
 * Latitude and longitude kept as strings, not parsed to numbers.
 */
package cn.elmetra.general.services.weather.accu;

public class GeoPosition {
    public String Latitude;
    public String Longitude;
}
