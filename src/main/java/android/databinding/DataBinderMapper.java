/*
 * Maps an Android layout resource id to the binding class that wraps a view inflated from it, and
 * maps a root view's tag string back to that layout id. getLayoutId turns a tag into a layout id
 * and getDataBinder turns a view plus that id into a binding, so a caller holding only a tagged
 * root view can chain the two. convertBrIdToString turns a small integer id into one of five
 * property names kept in a nested lookup array. The class keeps no state between calls, so the
 * order of calls does not matter.
 */
package android.databinding;

import android.view.View;

import com.drarelin.woocommerce.databinding.ActivityItemDetailBinding;
import com.drarelin.woocommerce.databinding.ActivityMainBinding;
import com.drarelin.woocommerce.databinding.ActivityReviewBinding;
import com.drarelin.woocommerce.databinding.ActivitySplashBinding;
import com.drarelin.woocommerce.databinding.BindGridItemProductBinding;
import com.drarelin.woocommerce.databinding.BindItemProductGroceryBinding;
import com.drarelin.woocommerce.databinding.BindListItemProductsBinding;
import com.drarelin.woocommerce.databinding.BindListItemRelatedProductsBinding;
import com.drarelin.woocommerce.databinding.DrawerHeaderBindingImpl;
import com.drarelin.woocommerce.databinding.DrawerHeaderBindingV21Impl;
import com.drarelin.woocommerce.databinding.FragmentLoginBinding;
import com.drarelin.woocommerce.databinding.FragmentNavigationBinding;
import com.drarelin.woocommerce.databinding.FragmentProductListRecyclerBinding;
import com.drarelin.woocommerce.databinding.FragmentSignUpBinding;
import com.drarelin.woocommerce.databinding.FragmentWidgetpageBinding;
import com.drarelin.woocommerce.databinding.HomeCarouselBinding;
import com.drarelin.woocommerce.databinding.NavigationMenuItemBinding;
import com.drarelin.woocommerce.databinding.NavigationMenuItemTitleBinding;
import com.drarelin.woocommerce.databinding.TestBinding;
import com.drarelin.woocommerce.databinding.WidgetBannerBinding;
import com.drarelin.woocommerce.databinding.WidgetCarouselBinding;
import com.drarelin.woocommerce.databinding.WidgetCarouselItemBinding;
import com.drarelin.woocommerce.databinding.WidgetGridBinding;
import com.drarelin.woocommerce.databinding.WidgetGridTwoBinding;
import com.drarelin.woocommerce.databinding.WidgetHtmlBinding;
import com.drarelin.woocommerce.databinding.WidgetMenuBinding;
import com.drarelin.woocommerce.databinding.WidgetMenuItemBinding;
import com.drarelin.woocommerce.databinding.WidgetSearchBinding;
import com.drarelin.woocommerce.databinding.WidgetSliderBinding;
import com.drarelin.woocommerce.databinding.WidgetSliderItemBinding;
import com.drarelin.woocommerce.R;

/**
 * The constructor takes no arguments and every method answers from its switch statements or the
 * fixed key array, so one instance can serve any number of lookups.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 14;
    public DataBinderMapper() {
    }
    /**
     * Picks the binding by exact layout id, and every layout except drawer_header delegates to
     * that binding class's static bind with the view and component. An id that matches no case
     * falls out of the switch and yields null rather than an exception, so callers must check the
     * result.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
            case  R.layout.activity_item_detail:
                return ActivityItemDetailBinding.bind(view, bindingComponent);
            case  R.layout.activity_main:
                return ActivityMainBinding.bind(view, bindingComponent);
            case  R.layout.activity_review:
                return ActivityReviewBinding.bind(view, bindingComponent);
            case  R.layout.activity_splash:
                return ActivitySplashBinding.bind(view, bindingComponent);
            case  R.layout.bind_grid_item_product:
                return BindGridItemProductBinding.bind(view, bindingComponent);
            case  R.layout.bind_item_product_grocery:
                return BindItemProductGroceryBinding.bind(view, bindingComponent);
            case  R.layout.bind_list_item_products:
                return BindListItemProductsBinding.bind(view, bindingComponent);
            case  R.layout.bind_list_item_related_products:
                return BindListItemRelatedProductsBinding.bind(view, bindingComponent);
            // drawer_header is the one layout whose binding class depends on which resource
            // variant was inflated, so the root view's tag decides rather than the id. The braces
            // scope the local tag variable to this case.
            case  R.layout.drawer_header: {
                final Object tag = view.getTag();
                // A view inflated without a tag cannot be matched to a variant, so this fails at
                // once with an unchecked exception instead of guessing one.
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                // drawer_header has a default and a v21 layout variant
                if("layout/drawer_header_0".equals(tag)) {
                    return new DrawerHeaderBindingImpl(bindingComponent, view);
                }
                // Checked after the default variant; the order does not matter because the two
                // strings differ only in their folder prefix.
                if("layout-v21/drawer_header_0".equals(tag)) {
                    return new DrawerHeaderBindingV21Impl(bindingComponent, view);
                }
                // Any other tag is rejected, and its value goes into the message so the mismatch
                // can be seen in the stack trace.
                throw new IllegalArgumentException("The tag for drawer_header is invalid. Received: " + tag);
            }
            case  R.layout.fragment_login:
                return FragmentLoginBinding.bind(view, bindingComponent);
            case  R.layout.fragment_navigation:
                return FragmentNavigationBinding.bind(view, bindingComponent);
            case  R.layout.fragment_product_list_recycler:
                return FragmentProductListRecyclerBinding.bind(view, bindingComponent);
            case  R.layout.fragment_sign_up:
                return FragmentSignUpBinding.bind(view, bindingComponent);
            case  R.layout.fragment_widgetpage:
                return FragmentWidgetpageBinding.bind(view, bindingComponent);
            case  R.layout.home_carousel:
                return HomeCarouselBinding.bind(view, bindingComponent);
            case  R.layout.navigation_menu_item:
                return NavigationMenuItemBinding.bind(view, bindingComponent);
            case  R.layout.navigation_menu_item_title:
                return NavigationMenuItemTitleBinding.bind(view, bindingComponent);
            case  R.layout.test:
                return TestBinding.bind(view, bindingComponent);
            case  R.layout.widget_banner:
                return WidgetBannerBinding.bind(view, bindingComponent);
            case  R.layout.widget_carousel:
                return WidgetCarouselBinding.bind(view, bindingComponent);
            case  R.layout.widget_carousel_item:
                return WidgetCarouselItemBinding.bind(view, bindingComponent);
            case  R.layout.widget_grid:
                return WidgetGridBinding.bind(view, bindingComponent);
            case  R.layout.widget_grid_two:
                return WidgetGridTwoBinding.bind(view, bindingComponent);
            case  R.layout.widget_html:
                return WidgetHtmlBinding.bind(view, bindingComponent);
            case  R.layout.widget_menu:
                return WidgetMenuBinding.bind(view, bindingComponent);
            case  R.layout.widget_menu_item:
                return WidgetMenuItemBinding.bind(view, bindingComponent);
            case  R.layout.widget_search:
                return WidgetSearchBinding.bind(view, bindingComponent);
            case  R.layout.widget_slider:
                return WidgetSliderBinding.bind(view, bindingComponent);
            case  R.layout.widget_slider_item:
                return WidgetSliderItemBinding.bind(view, bindingComponent);
        }
        // Reached for any unknown layout id, including the 0 that getLayoutId returns on a miss.
        return null;
    }
    /**
     * Ignores all its arguments and returns null, so a caller passing several root views gets no
     * binding for any layout id, while the single-view overload above does resolve them.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }
    /**
     * Resolves a tag such as "layout/widget_menu_0" to R.layout.widget_menu. A null tag and any
     * tag not listed both return 0, and the single-view getDataBinder answers 0 with null.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Switching on the hash narrows each lookup to a single case with at most one equals call.
        // The equals inside each case is still needed because two different strings can share a
        // hash code, and a colliding tag would otherwise map to the wrong layout.
        final int code = tag.hashCode();
        switch(code) {
            case 1234427152: {
                if(tag.equals("layout/bind_grid_item_product_0")) {
                    return R.layout.bind_grid_item_product;
                }
                // A matching hash with a different string breaks out of the switch here and ends
                // at the final return 0.
                break;
            }
            case -136631073: {
                if(tag.equals("layout/bind_item_product_grocery_0")) {
                    return R.layout.bind_item_product_grocery;
                }
                break;
            }
            case -845078594: {
                if(tag.equals("layout/navigation_menu_item_0")) {
                    return R.layout.navigation_menu_item;
                }
                break;
            }
            case -1048210284: {
                if(tag.equals("layout/activity_review_0")) {
                    return R.layout.activity_review;
                }
                break;
            }
            case 1573928931: {
                if(tag.equals("layout/activity_splash_0")) {
                    return R.layout.activity_splash;
                }
                break;
            }
            case -1048326865: {
                if(tag.equals("layout/fragment_navigation_0")) {
                    return R.layout.fragment_navigation;
                }
                break;
            }
            case -1329545734: {
                if(tag.equals("layout/widget_grid_two_0")) {
                    return R.layout.widget_grid_two;
                }
                break;
            }
            case 992067974: {
                if(tag.equals("layout/widget_menu_0")) {
                    return R.layout.widget_menu;
                }
                break;
            }
            case 2043528899: {
                if(tag.equals("layout/activity_item_detail_0")) {
                    return R.layout.activity_item_detail;
                }
                break;
            }
            case 862736594: {
                if(tag.equals("layout/widget_html_0")) {
                    return R.layout.widget_html;
                }
                break;
            }
            case -328955075: {
                if(tag.equals("layout/bind_list_item_products_0")) {
                    return R.layout.bind_list_item_products;
                }
                break;
            }
            case -355424372: {
                if(tag.equals("layout/home_carousel_0")) {
                    return R.layout.home_carousel;
                }
                break;
            }
            case 1439359953: {
                if(tag.equals("layout/bind_list_item_related_products_0")) {
                    return R.layout.bind_list_item_related_products;
                }
                break;
            }
            case -1730314708: {
                if(tag.equals("layout/widget_slider_item_0")) {
                    return R.layout.widget_slider_item;
                }
                break;
            }
            case -986431952: {
                if(tag.equals("layout/fragment_login_0")) {
                    return R.layout.fragment_login;
                }
                break;
            }
            case -526434739: {
                if(tag.equals("layout/widget_carousel_item_0")) {
                    return R.layout.widget_carousel_item;
                }
                break;
            }
            case 1386737167: {
                if(tag.equals("layout/widget_search_0")) {
                    return R.layout.widget_search;
                }
                break;
            }
            case 751982152: {
                if(tag.equals("layout/test_0")) {
                    return R.layout.test;
                }
                break;
            }
            case 424871495: {
                if(tag.equals("layout/widget_carousel_0")) {
                    return R.layout.widget_carousel;
                }
                break;
            }
            case 832133549: {
                if(tag.equals("layout/widget_grid_0")) {
                    return R.layout.widget_grid;
                }
                break;
            }
            case -774498552: {
                if(tag.equals("layout/widget_slider_0")) {
                    return R.layout.widget_slider;
                }
                break;
            }
            case 1849788974: {
                if(tag.equals("layout/fragment_widgetpage_0")) {
                    return R.layout.fragment_widgetpage;
                }
                break;
            }
            case -277527388: {
                if(tag.equals("layout/fragment_sign_up_0")) {
                    return R.layout.fragment_sign_up;
                }
                break;
            }
            case 423753077: {
                if(tag.equals("layout/activity_main_0")) {
                    return R.layout.activity_main;
                }
                break;
            }
            case 1003992343: {
                if(tag.equals("layout/navigation_menu_item_title_0")) {
                    return R.layout.navigation_menu_item_title;
                }
                break;
            }
            case 577110135: {
                if(tag.equals("layout/fragment_product_list_recycler_0")) {
                    return R.layout.fragment_product_list_recycler;
                }
                break;
            }
            case -1357728109: {
                if(tag.equals("layout/widget_banner_0")) {
                    return R.layout.widget_banner;
                }
                break;
            }
            case 894349934: {
                if(tag.equals("layout/widget_menu_item_0")) {
                    return R.layout.widget_menu_item;
                }
                break;
            }
            // Both drawer_header tags, this default one and the layout-v21 one below, resolve to
            // the same layout id; getDataBinder then reads the tag again to choose the variant's
            // binding class.
            case -407348825: {
                if(tag.equals("layout/drawer_header_0")) {
                    return R.layout.drawer_header;
                }
                break;
            }
            // The v21 tag differs only in its folder prefix, so it has its own hash case but
            // returns the same id as the default tag.
            case 83499663: {
                if(tag.equals("layout-v21/drawer_header_0")) {
                    return R.layout.drawer_header;
                }
                break;
            }
        }
        // Reached for unknown tags and for hash collisions; 0 is never a valid Android resource
        // id, so it works as the not-found value.
        return 0;
    }
    /**
     * The bounds check guards the array read. With five keys, id 4 gives "viewModel", while id 5
     * or -1 gives null instead of throwing ArrayIndexOutOfBoundsException.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    /**
     * As a nested holder, its key array is created only when the class is first used, on the first
     * convertBrIdToString call that passes the bounds check.
     */
    private static class InnerBrLookup {
        /**
         * Keys are looked up by position, so inserting or reordering an entry shifts the name
         * returned for every id after it.
         */
        static String[] sKeys = new String[]{
            "_all",
            "fab",
            "item",
            "product",
            "viewModel"};
    }
}
