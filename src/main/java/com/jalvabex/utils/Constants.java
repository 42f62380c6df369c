/*
 * Holds the server addresses as compile-time constants. A base URL is read from the
 * jalvabex.base_url system property, with a built-in default, and an uploads prefix is derived
 * from it. The rest are relative endpoint paths for settings, categories, posts, users, follows,
 * likes, search, downloads, payments, withdrawals, reports, share links and ads. Callers join
 * these paths to the base URL themselves.
 */
package com.jalvabex.utils;

public interface Constants {
    String SECRET = "SUPER_SECRET_KEY_CHANGE_THIS";
    /**
     * Interface fields are implicitly static final, so the property is read once, when the
     * interface is first initialized; setting it later has no effect.
     */
    String BASE_URL = System.getProperty("jalvabex.base_url", "https://admin.videoapp.example/");
    /**
     * Built by concatenation after BASE_URL, so it follows the property's value. CustomAdActivity
     * prefixes ad media paths with it.
     */
    String IMAGE_BASE_URL = BASE_URL + "uploads/";
    /**
     * Endpoint paths carry no host and no leading slash, and the default base already ends in a
     * slash.
     */
    String GET_SETTINGS_URL = "api.php/fetch-settings";
    String GET_CATEGORIES_URL = "api.php/fetch-categories";
    String GET_VIDEO_POSTS_URL = "api.php/fetch-video-posts";
    String UPLOAD_VIDEO_POST_URL = "api.php/upload-post";
    String UPDATE_VIDEO_POST_URL = "api.php/update-video-post";
    String DELETE_VIDEO_POST_URL = "api.php/delete-video-post";

    String REGISTER_USER_URL = "api.php/signup";
    String LOGIN_USER_URL = "api.php/login";


    String UPDATE_USER_PROFILE_URL = "api.php/update-profile";
    String UPLOAD_PROFILE_IMAGE_URL = "api.php/upload-profile-image";

    String FOLLOW_OR_UNFOLLOW_USER_URL = "api.php/follow-unfollow";
    String REMOVE_FOLLOWER_URL = "api.php/remove-follower";

    String GET_USER_FOLLOWERS_URL = "api.php/get-followers";
    String GET_USER_FOLLOWING_URL = "api.php/get-following";

    String GET_USER_PROFILE_URL = "api.php/get-user-profile";
    String GET_USERS_VIDEO_POSTS_URL = "api.php/fetch-user-video-posts";



    String FETCH_USER_STATS_URL = "api.php/fetch-user-stats";
    String FETCH_POST_DETAILS_URL = "api.php/fetch-post-details";


    String LIKE_UNLIKE_VIDEO_POST_URL = "api.php/like-dislike-post";

    String SEARCH_POSTS_URL = "api.php/search-posts";
    String RECORD_DOWNLOAD_URL = "api.php/record-download";


    String FETCH_PAYMENT_METHODS_URL = "api.php/fetch-payment-methods";

    String WITHDRAWAL_REQUEST_URL = "api.php/withdrawal-request";


    String REPORT_POST_URL = "api.php/report-post";

    String GET_WEB_URL = "api.php/fetch-website-links";

    String GENERATE_SHARE_LINK = "generateShareLink.php";


    // URL to fetch ads
    String GET_AD_URL = "api.php/fetch-random-ad";

    // URL to fetch ad networks
    String FETCH_AD_NETWORKS_URL = "api.php/fetch-ad-networks";


}
