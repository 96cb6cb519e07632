// A stand-in for the Kakao SDK (com.kakao), which isn't served.
package com.kakao.message.template;

public class ContentObject {
    String title;
    String imageUrl;
    LinkObject link;

    public static Builder newBuilder(String title, String imageUrl, LinkObject link) {
        return new Builder(title, imageUrl, link);
    }

    public static class Builder {
        private final ContentObject content = new ContentObject();

        Builder(String title, String imageUrl, LinkObject link) {
            content.title = title;
            content.imageUrl = imageUrl;
            content.link = link;
        }

        public ContentObject build() {
            return content;
        }
    }
}
