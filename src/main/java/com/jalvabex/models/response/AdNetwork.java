/*
 * Gson accepts each id under either its snake_case or camelCase key, so replies with either
 * spelling fill the same fields. Room reads and writes rows through the getter/setter pairs. name
 * is the primary key, so two networks with the same name map to one row.
 */
package com.jalvabex.models.response;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * One ad network's ids, as fetch-ad-networks returns them and as the ad_networks table keeps them,
 * one row per network name.
 */
@Entity(tableName = "ad_networks")
public class AdNetwork {

    @PrimaryKey
    @NonNull
    @SerializedName("name")
    private String name = "";

    /**
     * If one object has both app_id and appId, Gson keeps whichever it reads last; the same holds
     * for each id field below.
     */
    @SerializedName(value = "app_id", alternate = {"appId"})
    private String appId;

    @SerializedName(value = "banner_id", alternate = {"bannerId"})
    private String bannerId;

    @SerializedName(value = "interstitial_id", alternate = {"interstitialId"})
    private String interstitialId;

    @SerializedName(value = "rewarded_id", alternate = {"rewardedId"})
    private String rewardedId;

    @SerializedName(value = "native_id", alternate = {"nativeId"})
    private String nativeId;

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    public String getRewardedId() {
        return rewardedId;
    }

    public void setRewardedId(String rewardedId) {
        this.rewardedId = rewardedId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }
}
