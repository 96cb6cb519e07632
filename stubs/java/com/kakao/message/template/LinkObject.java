// A stand-in for the Kakao SDK (com.kakao), which isn't served.
package com.kakao.message.template;

public class LinkObject {
    String webUrl;
    String mobileWebUrl;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final LinkObject link = new LinkObject();

        public Builder setWebUrl(String url) {
            link.webUrl = url;
            return this;
        }

        public Builder setMobileWebUrl(String url) {
            link.mobileWebUrl = url;
            return this;
        }

        public LinkObject build() {
            return link;
        }
    }
}
