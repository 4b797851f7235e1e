/*
 * Holds the demo banner settings that DemoBannerClient parses with Gson. enabled and
 * purgeIntervalHours are primitives, so a missing key yields false or 0, while the string fields
 * stay null.
 */
package com.mitalor.qdat.api.cloud;

import com.google.gson.annotations.SerializedName;

/**
 * Response DTO for GET /api/v1/demo/banner.
 */
public class DemoBanner {
    @SerializedName("enabled") public boolean enabled;
    @SerializedName("next_purge_at") public String nextPurgeAt;
    @SerializedName("last_purge_at") public String lastPurgeAt;
    @SerializedName("purge_interval_hours") public int purgeIntervalHours;
    @SerializedName("banner_left_message") public String bannerLeftMessage;
    @SerializedName("banner_right_message") public String bannerRightMessage;
    @SerializedName("message_key") public String messageKey;
}
