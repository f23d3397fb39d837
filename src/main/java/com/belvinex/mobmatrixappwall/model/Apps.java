package com.belvinex.mobmatrixappwall.model;

import com.google.gson.annotations.SerializedName;

/**
 * One app of the wall, parsed by Gson from the Apps list of the appwall reply.
 */
public class Apps {

    /**
     * Gson leaves a field null when the reply lacks its key, so every getter may return null.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("app_name")
    private String app_name;

    @SerializedName("app_icon")
    private String app_icon;

    @SerializedName("app_url")
    private String app_url;

    public String getId() {
        return id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getApp_url() {
        return app_url;
    }
}
