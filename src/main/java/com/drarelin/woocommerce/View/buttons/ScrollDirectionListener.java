/*
 * Callback contract for reacting separately to upward and downward scrolling.
 */
package com.drarelin.woocommerce.View.buttons;

public interface ScrollDirectionListener {

    void onScrollUp();
    void onScrollDown();

}
