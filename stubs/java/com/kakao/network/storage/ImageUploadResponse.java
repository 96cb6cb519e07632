// A stand-in for the Kakao SDK (com.kakao), which isn't served.
package com.kakao.network.storage;

public class ImageUploadResponse {
    /**
     * Nothing in this stub ever sets original, so getOriginal always gives null, unlike the SDK,
     * where it holds the uploaded image.
     */
    private ImageInfo original;

    public ImageInfo getOriginal() {
        return original;
    }

    public static class ImageInfo {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
