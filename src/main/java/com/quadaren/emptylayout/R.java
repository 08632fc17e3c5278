package com.quadaren.emptylayout;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0a0037;
        public static final int activity_vertical_margin = 0x7f0a0070;
    }
    public static final class drawable {
        public static final int ic_empty = 0x7f020093;
        public static final int ic_error = 0x7f020094;
        public static final int ic_launcher = 0x7f02009b;
        public static final int ic_loading = 0x7f02009c;
    }
    public static final class id {
        public static final int buttonEmpty = 0x7f0f01cb;
        public static final int buttonError = 0x7f0f01cc;
        public static final int buttonLoading = 0x7f0f01ce;
        public static final int imageViewLoading = 0x7f0f01cd;
        public static final int textViewMessage = 0x7f0f00fb;
    }
    public static final class layout {
        public static final int view_empty = 0x7f04009b;
        public static final int view_error = 0x7f04009c;
        public static final int view_loading = 0x7f04009d;
    }
    public static final class string {
        public static final int action_settings = 0x7f08005a;
        public static final int app_name = 0x7f0800ea;
        public static final int empty_button = 0x7f0800f8;
        public static final int empty_message = 0x7f0800f9;
        public static final int error_button = 0x7f0800fa;
        public static final int error_message = 0x7f0800fb;
        public static final int loading_button = 0x7f080101;
        public static final int loading_message = 0x7f080102;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0005;
        public static final int AppTheme = 0x7f0b008e;
    }
}
