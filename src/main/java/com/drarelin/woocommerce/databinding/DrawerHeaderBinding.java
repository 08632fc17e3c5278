package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.woocommerce.R;

/**
 * The drawer's header. drawer_header exists in layout and layout-v21, so this class holds the views
 * both share and DataBinderMapper picks DrawerHeaderBindingImpl or DrawerHeaderBindingV21Impl by
 * the root's tag. The fab variable is the label shown beside navFab: the submenu the drawer is in.
 */
public abstract class DrawerHeaderBinding extends ViewDataBinding {
    // views
    public final ImageView avatar;
    public final TextView email;
    public final ImageView imageView3;
    public final FloatingActionButton navFab;
    public final TextView tvDisplayname;
    // variables
    protected CharSequence mFab;

    protected DrawerHeaderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView avatar, TextView email, ImageView imageView3, FloatingActionButton navFab,
            TextView tvDisplayname) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.email = email;
        this.imageView3 = imageView3;
        this.navFab = navFab;
        this.tvDisplayname = tvDisplayname;
    }

    public abstract void setFab(@Nullable CharSequence Fab);

    @Nullable
    public CharSequence getFab() {
        return mFab;
    }

    @NonNull
    public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DrawerHeaderBinding>inflate(inflater, R.layout.drawer_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.drawer_header, null, false), bindingComponent);
    }
    @NonNull
    public static DrawerHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root's tag is checked by DataBinderMapper, which also chooses the variant class from it.
     */
    @NonNull
    public static DrawerHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (DrawerHeaderBinding) bind(bindingComponent, view, R.layout.drawer_header);
    }
}
