/*
 * Groups the Gson-mapped data classes for the cloud REST calls: login tokens, the current user,
 * organisations, tag search pages, tag detail, tag edits, image lists and tag events. Each class
 * is a plain public-field holder. @SerializedName maps snake_case JSON keys onto camelCase fields,
 * and unannotated fields use their own names as keys. QdatCloudApi uses these classes as request
 * and response bodies, so renaming a field or its annotation changes the wire format.
 */
package com.mitalor.qdat.api.cloud;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only a namespace: it holds no state, and its nested classes share nothing.
 */
public final class CloudDtos {

    // ── Auth ────────────────────────────────────────────────────────────────

    public static final class TokenResponse {
        /**
         * Returned by both login and visitorSession; either field stays null if the server omits
         * it.
         */
        @SerializedName("access_token") public String accessToken;
        @SerializedName("token_type") public String tokenType;
    }

    public static final class UserMe {
        public String id;
        public String email;
        @SerializedName("full_name") public String fullName;
    }

    // ── Organisation ────────────────────────────────────────────────────────

    public static final class OrganisationDto {
        public String id;
        public String name;
    }

    // ── Tags ────────────────────────────────────────────────────────────────

    public static final class TagsPage {
        /**
         * A primitive int, so a missing count key reads as 0 rather than null.
         */
        public int count;
        public List<TagDto> data;
    }

    public static final class TagDto {
        public String id;
        public String epcid;
        public String name;
    }

    // ── Tag detail & update ─────────────────────────────────────────────────

    public static final class TagDetail {
        /**
         * Dates, timestamps and asset value are kept as raw strings, so nothing is parsed here and
         * format errors show up only where callers read them.
         */
        @SerializedName("tag_type") public String tagType;
        @SerializedName("chip_type") public String chipType;
        public String state;
        public String id;
        public String epcid;
        public String tid;
        @SerializedName("serial_number") public String serialNumber;
        public String sku;
        public String name;
        public String description;
        public String notes;
        public String category;
        public List<String> images;
        @SerializedName("location_room") public String locationRoom;
        @SerializedName("location_building") public String locationBuilding;
        @SerializedName("location_floor") public String locationFloor;
        @SerializedName("location_zone") public String locationZone;
        @SerializedName("assigned_to") public String assignedTo;
        @SerializedName("asset_value") public String assetValue;
        @SerializedName("acquisition_date") public String acquisitionDate;
        @SerializedName("asset_status") public String assetStatus;
        @SerializedName("created_at") public String createdAt;
        @SerializedName("last_seen_at") public String lastSeenAt;
        /**
         * Numeric readings are boxed, so an absent or null JSON value stays null instead of
         * becoming 0.
         */
        @SerializedName("battery_status") public Integer batteryStatus;
        @SerializedName("reading_count") public Integer readingCount;
        @SerializedName("last_lat") public Double lastLat;
        @SerializedName("last_lon") public Double lastLon;
        public String url;
        public String unit;
        @SerializedName("tag_model") public String tagModel;

    }

    /** Body of PUT /organizations/{org}/tags/{id}. */
    public static final class TagUpdate {
        /**
         * Mirrors the editable subset of TagDetail; read-only values such as id, epcid, state and
         * images have no field here, so updateTag cannot send them.
         */
        public String sku;
        public String name;
        public String description;
        public String notes;
        @SerializedName("serial_number") public String serialNumber;
        @SerializedName("location_room") public String locationRoom;
        @SerializedName("location_building") public String locationBuilding;
        @SerializedName("location_floor") public String locationFloor;
        @SerializedName("location_zone") public String locationZone;
        @SerializedName("assigned_to") public String assignedTo;
        @SerializedName("asset_value") public String assetValue;
        @SerializedName("acquisition_date") public String acquisitionDate;
        @SerializedName("asset_status") public String assetStatus;
        public String category;

        public TagUpdate() {}

        public TagUpdate(int ignored) {}
    }

    public static final class UploadImageResponse {
        /**
         * Same shape is returned after an upload and after deleting an image by index.
         */
        public List<String> images;
    }

    // ── Tag events ──────────────────────────────────────────────────────────

    public static final class TagEvent {
        public String event;
        public String timestamp;
        @SerializedName("reader_id") public String readerId;
        /**
         * Holds the per-event readings; lat and lon sit on the event itself, not inside data.
         */
        public EventData data;
        public Double lat;
        public Double lon;

    }

    public static final class EventData {
        public String state;
        /**
         * Boxed like the other readings, so each value is null when an event lacks it.
         */
        @SerializedName("battery_voltage") public Double batteryVoltage;
        public Integer rssi;
        public Double temperature;
        @SerializedName("chip_type") public String chipType;
    }
}
