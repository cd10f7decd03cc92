/*
 * Holds a parent city's key and its localized and English names; toString prints them as quoted
 * values in braces.
 */
package cn.elmetra.general.services.weather.accu;

public class AccuParentCity {
    public String Key;
    public String LocalizedName;
    public String EnglishName;

    @Override
    public String toString() {
        return "{" +
                "Key='" + Key + '\'' +
                ", LocalizedName='" + LocalizedName + '\'' +
                ", EnglishName='" + EnglishName + '\'' +
                '}';
    }
}
