package com.dallavan.config;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 0x7f0e003a;

        private string() {}
    }

    public static final class array {
        public static final int serviceprice_type = 0x7f03001f;
        public static final int serviceprice_value = 0x7f030020;

        private array() {}
    }
}
