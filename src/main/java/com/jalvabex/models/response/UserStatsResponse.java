/*
 * Gson maps the reply's "stats" object onto a Stats, returned by getStats.
 */
package com.jalvabex.models.response;

import com.google.gson.annotations.SerializedName;
import com.jalvabex.models.Stats;

public class UserStatsResponse {

    @SerializedName("stats")
    private Stats stats;

    public Stats getStats() {
        return stats;
    }
}
