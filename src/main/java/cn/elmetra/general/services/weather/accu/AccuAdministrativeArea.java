/*
 * Serializable holder for an AccuLocation's administrative area; Gson uses its capitalized field
 * names as JSON keys.
 */
package cn.elmetra.general.services.weather.accu;

import java.io.Serializable;

public class AccuAdministrativeArea implements Serializable{
    public String ID;
    public String LocalizedName;
    public String EnglishName;
    public String Level;
    public String LocalizedType;
    public String EnglishType;
    public String CountryID;
}
