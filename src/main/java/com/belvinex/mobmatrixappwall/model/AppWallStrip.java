/*
 * Gson-mapped record for one app-wall strip: four string values read from the JSON keys named in
 * the annotations, each exposed through a plain getter and setter.
 */
package com.belvinex.mobmatrixappwall.model;

import com.google.gson.annotations.SerializedName;

public class AppWallStrip {

    @SerializedName("name")
    private String name;

    @SerializedName("strip_name")
    private String strip_name;

    /**
     * Stored as the raw JSON string; nothing here parses or checks it as a colour.
     */
    @SerializedName("strip_color")
    private String strip_color;

    @SerializedName("ads_by_name")
    private String ads_by_name;

    /**
     * Getters return the stored value unchanged, which is null when Gson found no matching key.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrip_name() {
        return strip_name;
    }

    public void setStrip_name(String strip_name) {
        this.strip_name = strip_name;
    }

    public String getStrip_color() {
        return strip_color;
    }

    public void setStrip_color(String strip_color) {
        this.strip_color = strip_color;
    }

    public String getAds_by_name() {
        return ads_by_name;
    }

    public void setAds_by_name(String ads_by_name) {
        this.ads_by_name = ads_by_name;
    }
}
