/*
 * Declares the cloud REST endpoints for Retrofit, which generates the implementation; each method
 * returns a Call that does nothing until it is executed or enqueued. Paths are relative, so the
 * configured base URL picks the host and must end with a slash. login and visitorSession return a
 * TokenResponse and send no auth header, while every other call takes the Authorization value
 * explicitly. Tag calls address a tag by organisation id and tag id path segments. deleteImage
 * removes an image by its list position, and getTagEvents pages with skip and limit, so skip 40
 * with limit 20 asks for the third page of 20.
 */
package com.mitalor.qdat.api.cloud;

import com.mitalor.qdat.api.cloud.CloudDtos.OrganisationDto;
import com.mitalor.qdat.api.cloud.CloudDtos.TagDetail;
import com.mitalor.qdat.api.cloud.CloudDtos.TagEvent;
import com.mitalor.qdat.api.cloud.CloudDtos.TagUpdate;
import com.mitalor.qdat.api.cloud.CloudDtos.TagsPage;
import com.mitalor.qdat.api.cloud.CloudDtos.TokenResponse;
import com.mitalor.qdat.api.cloud.CloudDtos.UploadImageResponse;
import com.mitalor.qdat.api.cloud.CloudDtos.UserMe;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Qdat cloud REST client. Auth is passed in the `Authorization` header.
 * Response DTOs live in CloudDtos.
 */
public interface QdatCloudApi {

    /** Form login; the form's `username` carries the email. */
    @FormUrlEncoded
    @POST("api/v1/login/access-token")
    Call<TokenResponse> login(
            @Field("username") String email,
            @Field("password") String password);

    /** Requests a demo visitor token (no auth). */
    @POST("api/v1/demo/visitor-session")
    Call<TokenResponse> visitorSession();

    /**
     * The header value is sent exactly as given, so any scheme prefix must already be part of
     * bearer.
     */
    @GET("api/v1/users/me")
    Call<UserMe> me(@Header("Authorization") String bearer);

    /**
     * The reply is a bare JSON array of organisations, mapped to a List rather than a page object.
     */
    @GET("api/v1/organisations/")
    Call<List<OrganisationDto>> organisations(@Header("Authorization") String bearer);

    /**
     * Retrofit leaves out the search parameter when it is null; limit is a primitive, so it is
     * always sent.
     */
    @GET("api/v1/organizations/{org}/tags/paginated")
    Call<TagsPage> searchTags(
            @Header("Authorization") String bearer,
            @Path("org") String org,
            @Query("search") String search,
            @Query("limit") int limit);

    /** Full tag detail. */
    @GET("api/v1/organizations/{org}/tags/{id}")
    Call<TagDetail> getTag(
            @Header("Authorization") String bearer,
            @Path("org") String org,
            @Path("id") String tagId);

    /** Multipart image upload. */
    @Multipart
    @POST("api/v1/organizations/{org}/tags/{id}/upload-image")
    Call<UploadImageResponse> uploadImage(
            @Header("Authorization") String bearer,
            @Path("org") String org,
            @Path("id") String tagId,
            @Part MultipartBody.Part file);

    /** Updates the tag's editable fields. */
    @PUT("api/v1/organizations/{org}/tags/{id}")
    Call<TagDetail> updateTag(
            @Header("Authorization") String bearer,
            @Path("org") String org,
            @Path("id") String tagId,
            @Body TagUpdate update);

    /** Deletes the idx-th entry of the tag's images. */
    @DELETE("api/v1/organizations/{org}/tags/{id}/images/{idx}")
    Call<UploadImageResponse> deleteImage(
            @Header("Authorization") String bearer,
            @Path("org") String org,
            @Path("id") String tagId,
            @Path("idx") int idx);

    /** Tag event history. */
    @GET("api/v1/organizations/{org}/tags/{id}/events")
    Call<List<TagEvent>> getTagEvents(
            @Header("Authorization") String bearer,
            @Path("org") String org,
            @Path("id") String tagId,
            @Query("skip") int skip,
            @Query("limit") int limit);

}
