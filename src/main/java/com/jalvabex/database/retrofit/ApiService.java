/*
 * Retrofit interface for the backend; every method is a POST relative to the Retrofit base URL and
 * returns an unexecuted Call that the caller must enqueue or execute. Form-encoded methods send
 * each parameter as a form field named by its annotation. Multipart methods send a text part or
 * part map alongside one file part. Most paths sit under api.php with a suffix, while share links
 * and push sending post to their own scripts.
 */
package com.jalvabex.database.retrofit;

import com.jalvabex.models.UserInfo;
import com.jalvabex.models.response.AdNetworkResponse;
import com.jalvabex.models.response.ApiResponse;
import com.jalvabex.models.response.CategoryResponse;
import com.jalvabex.models.response.FetchPaymentMethods;
import com.jalvabex.models.response.FetchPost;
import com.jalvabex.models.response.GetADResponse;
import com.jalvabex.models.response.ReportResponse;
import com.jalvabex.models.response.SettingResponse;
import com.jalvabex.models.response.ShareResponse;
import com.jalvabex.models.response.UploadImageResponse;
import com.jalvabex.models.response.UserFollowersResponse;
import com.jalvabex.models.response.UserFollowingResponse;
import com.jalvabex.models.response.UserProfileResponse;
import com.jalvabex.models.response.UserStatsResponse;
import com.jalvabex.models.response.VideoPostResponse;
import com.jalvabex.models.response.WebLinksResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiService {
    /**
     * All six values go out as strings, including the isGoogleUser flag.
     */
    @FormUrlEncoded
    @POST("api.php/signup")
    Call<UserInfo> registerUser(
            @Field("name") String name,
            @Field("email") String email,
            @Field("bio") String bio,
            @Field("token") String token,
            @Field("fcm_token") String fcmToken,
            @Field("isGoogleUser") String isGoogleUser
    );

    @FormUrlEncoded
    @POST("api.php/login")
    Call<UserInfo> loginUser(
            @Field("token") String token,
            @Field("fcm_token") String fcmToken
    );

    @FormUrlEncoded
    @POST("api.php/update-profile")
    Call<UserInfo> updateUserProfile(
            @Field("token") String token,
            @Field("name") String name,
            @Field("bio") String bio
    );

    /**
     * The token travels as a multipart text part named token; the image part carries its own part
     * name and file name.
     */
    @Multipart
    @POST("api.php/upload-profile-image")
    Call<UploadImageResponse> uploadProfileImage(
            @Part("token") RequestBody userToken,
            @Part MultipartBody.Part profileImage
    );

    /**
     * Calls with no parameters post an empty body.
     */
    @POST("api.php/fetch-website-links")
    Call<WebLinksResponse> getWebLinks();

    @POST("api.php/fetch-settings")
    Call<SettingResponse> getSettings();

    @POST("api.php/fetch-categories")
    Call<CategoryResponse> getCategories();

    @POST("api.php/fetch-payment-methods")
    Call<FetchPaymentMethods> fetchPaymentMethods();

    /**
     * Each map key becomes a multipart part name, so field names are set by the caller rather than
     * by this interface.
     */
    @Multipart
    @POST("api.php/upload-post")
    Call<ApiResponse> uploadVideoPost(
            @PartMap Map<String, RequestBody> fields,
            @Part MultipartBody.Part videoPart
    );

    /**
     * Offset, limit and categoryId are sent as given; nothing here checks their range.
     */
    @FormUrlEncoded
    @POST("api.php/fetch-video-posts")
    Call<VideoPostResponse> getVideoPosts(
            @Field("offset") int offset,
            @Field("limit") int limit,
            @Field("token") String viewerToken,
            @Field("categoryId") int categoryId
    );

    /**
     * Same paging fields as the feed call, with the search text in place of a category.
     */
    @FormUrlEncoded
    @POST("api.php/search-posts")
    Call<VideoPostResponse> searchPosts(
            @Field("offset") int offset,
            @Field("limit") int limit,
            @Field("token") String searchToken,
            @Field("search") String search
    );

    /**
     * The post owner's and the viewer's tokens are sent as separate fields.
     */
    @FormUrlEncoded
    @POST("api.php/fetch-post-details")
    Call<FetchPost> fetchPostDetails(@Field("postId") int postId, @Field("postOwnerToken") String postOwnerToken, @Field("postViewerToken") String viewerToken);


    @FormUrlEncoded
    @POST("api.php/fetch-user-video-posts")
    Call<VideoPostResponse> getUserVideoPosts(
            @Field("offset") int offset,
            @Field("limit") int limit,
            @Field("token") String userToken
    );

    /**
     * One endpoint serves both directions; the request carries only the token and the post id.
     */
    @FormUrlEncoded
    @POST("api.php/like-dislike-post")
    Call<ApiResponse> likeOrUnlikeVideoPost(
            @Field("token") String token,
            @Field("post_id") int postId
    );

    @FormUrlEncoded
    @POST("api.php/get-user-profile")
    Call<UserProfileResponse> getUserProfile(
            @Field("token") String profileToken,
            @Field("viewer_token") String viewerToken
    );


    /**
     * Wire names differ from the parameter names: the follower value goes out as user_id and the
     * target as target_user_id.
     */
    @FormUrlEncoded
    @POST("api.php/follow-unfollow")
    Call<ApiResponse> followOrUnfollowUser(
            @Field("user_id") String followerToken,
            @Field("target_user_id") String targetToken
    );


    /**
     * The user value is sent under user_id, as in the follow call.
     */
    @FormUrlEncoded
    @POST("api.php/report-post")
    Call<ReportResponse> reportPost(
            @Field("user_id") String userToken,
            @Field("post_id") int postId,
            @Field("report_text") String reportText
    );

    /**
     * Posts to a separate script rather than under api.php.
     */
    @FormUrlEncoded
    @POST("generateShareLink.php")
    Call<ShareResponse> generateShareLink(
            @Field("postId") int postId,
            @Field("postOwnerToken") String token
    );

    @FormUrlEncoded
    @POST("api.php/fetch-random-ad")
    Call<GetADResponse> getAd(
            @Field("user_id") String userToken,
            @Field("position") String position
    );

    @FormUrlEncoded
    @POST("api.php/fetch-ad-networks")
    Call<AdNetworkResponse> fetchAdNetworks(@Field("name") String name);

    /**
     * Every field, amount included, is sent as a string, and the account details go out under the
     * field name link.
     */
    @FormUrlEncoded
    @POST("api.php/withdrawal-request")
    Call<ApiResponse> createWithdrawal(
            @Field("user_id") String userToken,
            @Field("payment_method_id") String paymentMethodId,
            @Field("name") String name,
            @Field("link") String accountDetails,
            @Field("email") String email,
            @Field("amount") String amount,
            @Field("wallet_id") String walletId);

    @FormUrlEncoded
    @POST("api.php/get-followers")
    Call<UserFollowersResponse> getUserFollowers(@Field("token") String userToken);

    @FormUrlEncoded
    @POST("api.php/get-following")
    Call<UserFollowingResponse> getUserFollowing(@Field("token") String userToken);

    @FormUrlEncoded
    @POST("api.php/remove-follower")
    Call<ApiResponse> removeFollower(@Field("token") String myToken, @Field("followerToken") String followerToken);

    /**
     * Same multipart shape as uploadVideoPost: caller-built part map plus one file part.
     */
    @Multipart
    @POST("api.php/update-video-post")
    Call<ApiResponse> updateVideoPost(
            @PartMap Map<String, RequestBody> fields,
            @Part MultipartBody.Part videoFile
    );

    @FormUrlEncoded
    @POST("api.php/delete-video-post")
    Call<ApiResponse> deleteVideoPost(@Field("token") String token, @Field("postId") int postId);

    @FormUrlEncoded
    @POST("api.php/record-download")
    Call<ApiResponse> recordDownload(@Field("user_id") String userToken, @Field("post_id") int postId);

    /**
     * The day count is sent as a string.
     */
    @FormUrlEncoded
    @POST("api.php/fetch-user-stats")
    Call<UserStatsResponse> getUserStats(@Field("token") String userToken, @Field("days") String days);

    /**
     * Returns the raw body, so the caller must read and close it; no model is parsed.
     */
    @FormUrlEncoded
    @POST("send_push.php")
    Call<ResponseBody> sendPush(
            @Field("token") String token,
            @Field("title") String title,
            @Field("body") String body,
            @Field("type") String type,
            @Field("targetId") String targetId
    );
}
