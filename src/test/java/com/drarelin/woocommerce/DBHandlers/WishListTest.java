/*
 * Checks WishList, the wish-list table on the phone, through add, lookup by product id, listing
 * and delete, together with its static totalCount. Products are built in memory with a fixed
 * price, rating count and stock flag, so the stored columns can be compared after reading them
 * back. The @Before reset matters because the list's static state would otherwise carry over
 * between tests run in one JVM.
 */
package com.drarelin.woocommerce.DBHandlers;

import com.drarelin.api.models.Product;
import com.drarelin.woocommerce.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The wish list kept on the phone, as the product screens add, check and remove products.
 */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    @Before
    public void freshProcess() {
        // The list's caches are static; each test's database starts empty, as a fresh app would.
        Screens.freshStatics();
    }

    /**
     * Only id and title vary between products; the other fields stay fixed so the stored copy can
     * be checked against them.
     */
    private static Product product(int id, String title) {
        Product product = new Product();
        product.id = id;
        product.title = title;
        product.price = "9.50";
        product.rating_count = 3;
        product.in_stock = true;
        return product;
    }

    @Test
    public void aProductAddedTwiceIsKeptOnceUntilDeleted() {
        WishList.add(product(5, "Shirt"));
        // A second add with the same id is ignored: the title stays "Shirt" rather than "Shirt
        // again", and the count stays at two.
        WishList.add(product(5, "Shirt again"));
        WishList.add(product(6, "Hat"));

        assertTrue(WishList.inList(5));
        assertFalse(WishList.inList(8));
        List<WishList> all = WishList.getAll();
        assertEquals(2, all.size());
        assertEquals(2, WishList.totalCount);
        assertEquals("Shirt", all.get(0).name);
        assertEquals(3, all.get(0).rating_count);
        assertTrue(all.get(0).in_stock);

        // Deleting by product id also lowers totalCount from 2 to 1, so the static counter follows
        // the table.
        WishList.deleteItem(5);
        assertFalse(WishList.inList(5));
        assertTrue(WishList.inList(6));
        assertEquals(1, WishList.totalCount);
    }
}
