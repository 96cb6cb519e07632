package com.gartelin.line.share;

public final class R {

    public static final class string {
        public static final int app_name = 0x7f0f0031;

        public static final int service_impl_key = 0x7f0f024c;

        public static final int androidx_startup = 0x7f0f002f;
    }
}
