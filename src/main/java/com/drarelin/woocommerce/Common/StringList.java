package com.drarelin.woocommerce.Common;

/**
 * Messages shown where no Context is at hand.
 */
public class StringList {
    /**
     * The shop refused the app's api key (error code 1003).
     */
    public static final String Error1003 = "Plugin Not Configured (error 1003)";

    public static String getErrorString() {
        return "Could not reach the shop. Check the connection and try again.";
    }
}
