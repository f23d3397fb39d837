/*
 * Gson-mapped response carrying two lists, read from the JSON keys AppWallStrip and Apps into
 * fields of the same names.
 */
package com.belvinex.mobmatrixappwall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllAppResponse {

    @SerializedName("AppWallStrip")
    private List<AppWallStrip> AppWallStrip;

    public List<com.belvinex.mobmatrixappwall.model.AppWallStrip> getAppWallStrip() {
        return AppWallStrip;
    }

    public void setAppWallStrip(List<com.belvinex.mobmatrixappwall.model.AppWallStrip> appWallStrip) {
        AppWallStrip = appWallStrip;
    }

    public List<Apps> getApps() {
        return Apps;
    }

    public void setApps(List<Apps> apps) {
        Apps = apps;
    }

    /**
     * Gson leaves either list null when its key is absent from the JSON, so callers should check
     * before iterating.
     */
    @SerializedName("Apps")
    private List<Apps> Apps;
}
