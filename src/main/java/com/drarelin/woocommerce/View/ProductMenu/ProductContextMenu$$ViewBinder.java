/*
 * Connects a ProductContextMenu to its inflated layout. bind looks up the wish, cart and share
 * buttons by id and stores the wish button in the target's tb field. It routes each button's
 * clicks to the matching target method through debouncing listeners. unbind clears only tb, so the
 * click listeners stay on the views.
 */
package com.drarelin.woocommerce.View.ProductMenu;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarelin.woocommerce.R;

public class ProductContextMenu$$ViewBinder<T extends ProductContextMenu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted descriptions appear only in the error ButterKnife raises when a required view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.btnWish, "field 'tb' and method 'onWishClick'");
    target.tb = finder.castView(view, R.id.btnWish, "field 'tb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onWishClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnCart, "method 'onCartClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCartClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnShare, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onShareClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tb = null;
  }
}
