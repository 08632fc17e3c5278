package com.drarelin.woocommerce.Common;

import com.drarelin.woocommerce.R;

/**
 * The app's switches. Public and not final, so a run can change a mode; the bindings read the
 * Boolean ones when they are fully rebound.
 */
public class Settings {
    public static Boolean ENABLE_PURCHASE = true;
    public static Boolean ENABLE_WISHLIST = true;
    public static Boolean ENABLE_PRODUCT_SHARE = true;
    public static Boolean ENABLE_FILTER = true;
    public static Boolean ENABLE_SELLER_NAME = true;
    public static Boolean ENABLE_PUSH_NOTIFICATION = true;
    public static Boolean ENABLE_GOOGLE_ANALYTICS = true;

    public static Boolean DISPLAY_PRICE = true;
    public static Boolean DISPLAY_RATINGS = true;
    public static Boolean DISPLAY_SKU = true;
    public static Boolean DISPLAY_PRODUCT_DESCRIPTION = true;
    /**
     * The detail page shows the short description instead of the full one when true.
     */
    public static Boolean DISPLAY_SHORT_DESC = false;
    public static Boolean DISPLAY_SHORT_DESC_IN_LIST = true;
    public static Boolean DISPLAY_PRODUCT_SPECS = true;
    public static Boolean DISPLAY_PRODUCT_SPECS_IN_LIST = true;
    public static Boolean DISPLAY_PRODUCT_RELATED = true;
    public static Boolean DISPLAY_SHIPPING_METHODS = true;
    public static Boolean DISPLAY_SHIP_DIFFERENT_ADDR = true;

    /**
     * 0 a list, 1 a grid.
     */
    public static int PRODUCT_LIST_TYPE = 0;
    public static Boolean GROCERY_MODE = false;

    public static Boolean FORCE_LANGUAGE = false;
    public static String LANGUAGE = "en";

    /**
     * The picture at the top of the navigation drawer.
     */
    public static int NAV_HEADER = R.drawable.nav_header;
}
