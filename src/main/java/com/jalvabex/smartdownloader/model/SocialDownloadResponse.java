/*
 * Plain data holder filled from the detection reply: page-level details plus a list of
 * downloadable media variants, each with its own quality, type and direct URL.
 */
package com.jalvabex.smartdownloader.model;

import java.util.List;

public class SocialDownloadResponse {

    public boolean error;
    public String title;
    public String thumbnail;
    public String source;
    public String author;
    public String url;
    public List<Media> medias;

    public static class Media {
        public String quality;
        public String url;
        public String extension;
        public String type;
        public String id;
    }
}
