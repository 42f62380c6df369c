/*
 * Calls ApiService endpoints directly against the test server and checks each write through a
 * later read. A video upload must appear in the user's list and in the general listing, and its
 * file must be served back byte for byte; a profile edit and image upload must show in the fetched
 * profile. Both tests also check a refused request: an upload without a title adds nothing, and
 * editing an unknown user fails.
 */
package com.jalvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.models.User;
import com.jalvabex.models.VideoPost;
import com.jalvabex.models.response.ApiResponse;
import com.jalvabex.models.response.UploadImageResponse;
import com.jalvabex.utils.Constants;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The ApiService calls no screen makes: each one's effect shows in a later call. */
public class ApiServiceTest extends AppTest {
    /**
     * Built from the same RetrofitClient instance the app uses, so calls reach the same server.
     */
    private final ApiService api = RetrofitClient.getInstance().create(ApiService.class);

    private static RequestBody text(String value) {
        // Plain text bodies so each map entry arrives as an ordinary form field.
        return RequestBody.create(value, MediaType.get("text/plain"));
    }

    private static MultipartBody.Part file(String part, String name, byte[] data, String type) {
        return MultipartBody.Part.createFormData(part, name, RequestBody.create(data, MediaType.get(type)));
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response over a plain URL connection, outside Retrofit, to compare the
        // served bytes.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void uploadedPostShowsInTheFeedAndIsServed() throws Exception {
        // nanoTime makes the uid unique, so the user's list holds only this test's upload and
        // get(0) is it.
        String uid = "up" + System.nanoTime();
        server.addUser(uid, "Uploader", uid + "@t.example");
        byte[] video = new byte[3000];
        Arrays.fill(video, (byte) 7);
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("token", text(uid));
        fields.put("title", text("Fresh upload " + uid));
        fields.put("description", text("Shot today"));
        fields.put("category_id", text("2"));
        assertTrue(api.uploadVideoPost(fields, file("video", "clip.mp4", video, "video/mp4")).execute().body().isSuccess());

        VideoPost post = api.getUserVideoPosts(0, 10, uid).execute().body().getVideoPosts().get(0);
        assertEquals("Fresh upload " + uid, post.getTitle());
        // Given 2, the same value sent as category_id, the general listing returns the same post
        // first.
        assertEquals(post.getTitle(), api.getVideoPosts(0, 10, uid, 2).execute().body().getVideoPosts().get(0).getTitle());
        assertTrue(Arrays.equals(video, fetch(post.getVideoUrl())));

        fields.remove("title");
        ApiResponse untitled = api.uploadVideoPost(fields, file("video", "clip.mp4", video, "video/mp4")).execute().body();
        // Failure is accepted either as a null body from an error status or as success false.
        assertFalse(untitled != null && untitled.isSuccess());
        // Still one post, so the rejected upload stored nothing.
        assertEquals(1, api.getUserVideoPosts(0, 10, uid).execute().body().getVideoPosts().size());
    }

    @Test
    public void profileEditsAndImageShowInTheProfile() throws Exception {
        String uid = "pr" + System.nanoTime();
        server.addUser(uid, "Before", uid + "@t.example");
        assertEquals("After", api.updateUserProfile(uid, "After", "New bio").execute().body().getName());
        byte[] image = {1, 2, 3, 4, 5};
        UploadImageResponse uploaded = api.uploadProfileImage(text(uid), file("profile_image", "me.png", image, "image/png")).execute().body();
        assertTrue(uploaded.isSuccess());

        User user = api.getUserProfile(uid, uid).execute().body().getUser();
        assertEquals("After", user.getName());
        assertEquals("New bio", user.getBio());
        // The profile image path is relative; with IMAGE_BASE_URL in front it must serve the five
        // uploaded bytes.
        assertTrue(Arrays.equals(image, fetch(Constants.IMAGE_BASE_URL + user.getProfileImageUrl())));

        // An unknown uid must get success false rather than an update.
        assertFalse(api.updateUserProfile("nobody" + uid, "X", "").execute().body().isSuccess());
        assertTrue(api.getSettings().execute().body().isSuccess());
    }
}
