/*
 * Checks the data-binding mapping of this app's layouts under Robolectric. Inflating each layout
 * in LAYOUTS must yield its exact binding class. The drawer header must bind to one implementation
 * or another by its root view's tag. The generated DataBinderMapper must turn tags into layout ids
 * and BR ids into names as expected. The shared inflater wraps the application in AppTheme, so
 * every test inflates with the app's theme attributes.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.drarelin.woocommerce.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/**
 * DataBindingUtil finds every binding through DataBinderMapper: each data-bound layout inflates into
 * its binding class, and the mapper's lookups answer as it says. activity_main holds the drawer's
 * fragment, so it is inflated by MainActivity in WidgetActionsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    /**
     * The theme wrapper gives views that read theme attributes the app's values rather than the
     * bare application context's.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    /**
     * Each row pairs a layout id with the exact binding class expected; assertSame compares the
     * classes by identity, so a subclass or another variant implementation fails.
     */
    private static final Object[][] LAYOUTS = {
            {R.layout.activity_item_detail, ActivityItemDetailBinding.class},
            {R.layout.activity_review, ActivityReviewBinding.class},
            {R.layout.activity_splash, ActivitySplashBinding.class},
            {R.layout.bind_grid_item_product, BindGridItemProductBinding.class},
            {R.layout.bind_item_product_grocery, BindItemProductGroceryBinding.class},
            {R.layout.bind_list_item_products, BindListItemProductsBinding.class},
            {R.layout.bind_list_item_related_products, BindListItemRelatedProductsBinding.class},
            // Robolectric runs SDK 35, so the layout-v21 file is the one inflated.
            {R.layout.drawer_header, DrawerHeaderBindingV21Impl.class},
            {R.layout.fragment_login, FragmentLoginBinding.class},
            {R.layout.fragment_navigation, FragmentNavigationBinding.class},
            {R.layout.fragment_product_list_recycler, FragmentProductListRecyclerBinding.class},
            {R.layout.fragment_sign_up, FragmentSignUpBinding.class},
            {R.layout.fragment_widgetpage, FragmentWidgetpageBinding.class},
            {R.layout.home_carousel, HomeCarouselBinding.class},
            {R.layout.navigation_menu_item, NavigationMenuItemBinding.class},
            {R.layout.navigation_menu_item_title, NavigationMenuItemTitleBinding.class},
            {R.layout.test, TestBinding.class},
            {R.layout.widget_banner, WidgetBannerBinding.class},
            {R.layout.widget_carousel, WidgetCarouselBinding.class},
            {R.layout.widget_carousel_item, WidgetCarouselItemBinding.class},
            {R.layout.widget_grid, WidgetGridBinding.class},
            {R.layout.widget_grid_two, WidgetGridTwoBinding.class},
            {R.layout.widget_html, WidgetHtmlBinding.class},
            {R.layout.widget_menu, WidgetMenuBinding.class},
            {R.layout.widget_menu_item, WidgetMenuItemBinding.class},
            {R.layout.widget_search, WidgetSearchBinding.class},
            {R.layout.widget_slider, WidgetSliderBinding.class},
            {R.layout.widget_slider_item, WidgetSliderItemBinding.class},
    };

    @Test
    public void everyLayoutInflatesIntoItsBindingClass() {
        for (Object[] layout : LAYOUTS) {
            // With a null parent and attachToRoot false, the layout inflates on its own and needs
            // no container.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) layout[0], null, false);
            // The layout's resource name is the failure message, so a mismatch names the layout,
            // such as com.drarelin.woocommerce:layout/widget_grid.
            assertSame(RuntimeEnvironment.getApplication().getResources().getResourceName((Integer) layout[0]),
                    layout[1], binding.getClass());
        }
    }

    @Test
    public void theDrawerHeaderVariantFollowsTheRootTag() {
        View header = inflater.inflate(R.layout.drawer_header, null, false);
        // Setting the tag by hand picks the variant that bind() resolves: layout/drawer_header_0
        // names the plain layout folder, so DrawerHeaderBindingImpl is expected rather than the
        // V21 class that inflation gives.
        header.setTag("layout/drawer_header_0");
        assertSame(DrawerHeaderBindingImpl.class, DrawerHeaderBinding.bind(header).getClass());

        View other = inflater.inflate(R.layout.drawer_header, null, false);
        // A tag ending in _1 matches no drawer header variant, so bind() must throw
        // IllegalArgumentException.
        other.setTag("layout/drawer_header_1");
        try {
            DrawerHeaderBinding.bind(other);
            fail("a drawer header with a foreign tag was bound");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void lookupsAnswerAsTheMapperSays() throws Exception {
        // The mapper is reached by reflection, with setAccessible lifting the access checks on its
        // constructor and on getLayoutId.
        Class<?> mapperClass = Class.forName("android.databinding.DataBinderMapper");
        Constructor<?> constructor = mapperClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object mapper = constructor.newInstance();
        Method getLayoutId = mapperClass.getDeclaredMethod("getLayoutId", String.class);
        getLayoutId.setAccessible(true);

        // Tags take the form folder/name_index. layout/widget_grid_two_0 and
        // layout-v21/drawer_header_0 map to their layout ids, while an unknown index such as _1,
        // or a null tag, gives 0.
        assertEquals(R.layout.widget_grid_two, getLayoutId.invoke(mapper, "layout/widget_grid_two_0"));
        assertEquals(R.layout.drawer_header, getLayoutId.invoke(mapper, "layout-v21/drawer_header_0"));
        assertEquals(0, getLayoutId.invoke(mapper, "layout/widget_grid_two_1"));
        // The (Object) cast passes null as the single argument rather than as a null argument
        // array.
        assertEquals(0, getLayoutId.invoke(mapper, (Object) null));

        // BR id 0 names _all and id 4 names viewModel, while ids 5 and -1 have no name and give
        // null.
        assertEquals("_all", DataBindingUtil.convertBrIdToString(0));
        assertEquals("viewModel", DataBindingUtil.convertBrIdToString(4));
        assertNull(DataBindingUtil.convertBrIdToString(5));
        assertNull(DataBindingUtil.convertBrIdToString(-1));
    }
}
