/*
 * A single instance, made lazily by getInstance, holds the menu last shown. The toggle decides by
 * whether that menu is still attached to a window, so a menu removed some other way counts as
 * closed and the next toggle opens a new one. The menu is added to the android.R.id.content of the
 * opening view's window and placed with translations.
 */
package com.drarelin.woocommerce.View.ProductMenu;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.drarelin.api.models.Product;

/**
 * Keeps at most one ProductContextMenu on screen. The menu is laid over the activity's content,
 * just below the view that opened it and lined up with its right edge.
 */
public class ProductContextMenuManager {

    private static ProductContextMenuManager instance;

    private ProductContextMenu contextMenuView;

    public static ProductContextMenuManager getInstance() {
        if (instance == null) {
            instance = new ProductContextMenuManager();
        }
        return instance;
    }

    private ProductContextMenuManager() {
    }

    /**
     * Opens the menu for the product beside the view, or closes the open one.
     */
    public void toggleContextMenuFromView(View openingView, Product product, ProductContextMenu.OnFeedContextMenuItemClickListener listener) {
        if (contextMenuView == null || !ViewCompat.isAttachedToWindow(contextMenuView)) {
            showContextMenuFromView(openingView, product, listener);
        } else {
            hide();
        }
    }

    private void showContextMenuFromView(View openingView, Product product, ProductContextMenu.OnFeedContextMenuItemClickListener listener) {
        // The content frame of the opening view's own window is the layer the menu is added over.
        ViewGroup content = (ViewGroup) openingView.getRootView().findViewById(android.R.id.content);
        contextMenuView = new ProductContextMenu(openingView.getContext());
        contextMenuView.bindToItem(product);
        contextMenuView.setOnFeedMenuItemClickListener(listener);

        int[] viewLocation = new int[2];
        int[] contentLocation = new int[2];
        openingView.getLocationInWindow(viewLocation);
        // Both locations are in window coordinates; subtracting the content's makes the offsets
        // relative to the content frame the menu is added to.
        content.getLocationInWindow(contentLocation);
        // Uses the fixed width from the menu's own layout parameters, read before the menu is
        // added.
        int menuWidth = contextMenuView.getLayoutParams().width;
        // Right edges line up: view at x 600, content at 0, view width 48, menu width 300 gives
        // 600 + 48 - 300 = 348.
        int x = viewLocation[0] - contentLocation[0] + openingView.getWidth() - menuWidth;
        int y = viewLocation[1] - contentLocation[1] + openingView.getHeight();
        // Clamped at 0 so a wide menu does not start left of the content; y is not clamped.
        contextMenuView.setTranslationX(Math.max(0, x));
        contextMenuView.setTranslationY(y);
        content.addView(contextMenuView);
    }

    public void hide() {
        if (contextMenuView != null) {
            if (contextMenuView.getParent() != null) {
                // Dismissed only while it still has a parent; the reference is cleared either way
                // so the next toggle opens a fresh menu.
                contextMenuView.dismiss();
            }
            contextMenuView = null;
        }
    }
}
