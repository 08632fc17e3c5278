/*
 * A floating menu for one product with wish, cart and share buttons, each forwarding the bound
 * product to an optional listener. The caller constructs it, calls bindToItem, sets the listener
 * and adds it to a parent. Button fields are bound only once the menu is attached to a window,
 * where the wish toggle is set from whether the product id is in WishList. dismiss removes it from
 * its parent again.
 */
package com.drarelin.woocommerce.View.ProductMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarelin.api.models.Product;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.DBHandlers.WishList;
import com.drarelin.woocommerce.R;

public class ProductContextMenu extends LinearLayout {
    /**
     * 180 dp converted to pixels once, when the class loads; the height wraps the content.
     */
    private static final int CONTEXT_MENU_WIDTH = Utils.dpToPx(180);
    @Bind(R.id.btnWish) ToggleButton tb;
    private Product feedItem;
    private OnFeedContextMenuItemClickListener onItemClickListener;

    public ProductContextMenu(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflates product_menu with this view as the root, so the buttons are descendants the
        // binder can find.
        LayoutInflater.from(getContext()).inflate(R.layout.product_menu, this, true);
        setBackgroundResource(R.drawable.bg_container_shadow);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(CONTEXT_MENU_WIDTH, LayoutParams.WRAP_CONTENT));
    }

    public void bindToItem(Product item) {
        feedItem = item;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.bind(this);
        // feedItem is read here, so bindToItem must be called before the menu is attached.
        tb.setChecked(WishList.inList(feedItem.id));
    }

    /**
     * Requires the menu to be currently attached to a ViewGroup parent.
     */
    public void dismiss() {
        ((ViewGroup) getParent()).removeView(ProductContextMenu.this);
    }

    @OnClick(R.id.btnWish)
    public void onWishClick() {
        if (onItemClickListener != null) {
            // Passes the toggle itself so the listener can read or change its checked state.
            onItemClickListener.onWishClick(feedItem, (ToggleButton) findViewById(R.id.btnWish));
        }
    }

    @OnClick(R.id.btnCart)
    public void onCartClick() {
        if (onItemClickListener != null) {onItemClickListener.onCartClick(feedItem);}
    }

    @OnClick(R.id.btnShare)
    public void onShareClick() {
        if (onItemClickListener != null) onItemClickListener.onShareClick(feedItem);
    }

    public void setOnFeedMenuItemClickListener(OnFeedContextMenuItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnFeedContextMenuItemClickListener {
        void onWishClick(Product item, ToggleButton btnWish);
        void onCartClick(Product item);
        void onShareClick(Product item);
    }
}
