/*
 * Holds a country's ID and its localized and English names, nested in AccuLocation; toString
 * prints them as quoted values in braces.
 */
package cn.elmetra.general.services.weather.accu;

public class AccuCountry {
    public String ID;
    public String LocalizedName;
    public String EnglishName;

    @Override
    public String toString() {
        return "{" +
                "ID='" + ID + '\'' +
                ", LocalizedName='" + LocalizedName + '\'' +
                ", EnglishName='" + EnglishName + '\'' +
                '}';
    }
}
