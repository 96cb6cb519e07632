// A stand-in for StarrySky's StarrySkyConfig (com.lzx.starrysky, a changed version), which isn't served.
package com.lzx.starrysky;

/**
 * The options the app sets. The stand-in player keeps them but acts on none: it has no cache,
 * never asks for audio focus and always has the extra players that mix tracks.
 */
public class StarrySkyConfig {
    boolean openCache;
    String cacheDestFileDir = "";
    boolean createRefrainPlayer;
    boolean autoManagerFocus;

    public Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final StarrySkyConfig config = new StarrySkyConfig();

        public Builder isOpenCache(boolean openCache) {
            config.openCache = openCache;
            return this;
        }

        public Builder setCacheDestFileDir(String dir) {
            config.cacheDestFileDir = dir;
            return this;
        }

        public Builder isCreateRefrainPlayer(boolean create) {
            config.createRefrainPlayer = create;
            return this;
        }

        public Builder isAutoManagerFocus(boolean auto) {
            config.autoManagerFocus = auto;
            return this;
        }

        public StarrySkyConfig build() {
            return config;
        }
    }
}
