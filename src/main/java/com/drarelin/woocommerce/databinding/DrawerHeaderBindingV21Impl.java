package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * DrawerHeaderBinding for layout-v21/drawer_header: the same views, tags and bindings as
 * layout/drawer_header, so it binds as DrawerHeaderBindingImpl does.
 */
public class DrawerHeaderBindingV21Impl extends DrawerHeaderBindingImpl {

    public DrawerHeaderBindingV21Impl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
