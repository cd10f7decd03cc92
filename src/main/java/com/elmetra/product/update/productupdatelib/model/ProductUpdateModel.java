/*
 * Gson fills the three fields by reflection from keys of the same names, and a missing key leaves
 * 0 or null. versionName has no getter and appears only in toString.
 */
package com.elmetra.product.update.productupdatelib.model;

/**
 * A version of the product that the update server offers.
 */
public class ProductUpdateModel {
    private int versionNum;
    private String versionName;
    private String downloadUrl;

    public int getVersionNum() {
        return versionNum;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String toString() {
        return "ProductUpdateModel{" +
                "versionNum=" + versionNum +
                ", versionName='" + versionName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
