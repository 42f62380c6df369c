/*
 * Gson model for the user's total downloads, total earnings and available balance, read from
 * snake_case JSON keys; any key that is missing leaves its field at 0.
 */
package com.jalvabex.models;

import com.google.gson.annotations.SerializedName;

public class Stats {

    @SerializedName("total_downloads")
    private int totalDownloads;

    @SerializedName("total_earnings")
    private double totalEarnings;

    @SerializedName("available_balance")
    private double availableBalance;

    public int getTotalDownloads() {
        return totalDownloads;
    }

    public double getTotalEarnings() {
        return totalEarnings;
    }

    public double getAvailableBalance() {
        return availableBalance;
    }
}
