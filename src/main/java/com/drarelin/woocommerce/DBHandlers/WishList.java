/*
 * Persists wishlisted products as rows keyed uniquely by product id and answers membership checks
 * from an in-memory cache of those ids. The static totalCount and wishItemsArrays are shared by
 * all callers. add and deleteItem change the table, refresh totalCount and drop the id cache.
 * inList rebuilds the cache from the table when the cache is missing or its size no longer matches
 * totalCount. getAll also refreshes totalCount before loading full rows.
 */
package com.drarelin.woocommerce.DBHandlers;

import android.database.Cursor;
import android.util.Log;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.drarelin.api.models.Product;

import java.util.ArrayList;
import java.util.List;

@Table(name = "wishlist")
public class WishList extends Model {
    /**
     * -1 means the row count has not been read yet; the first inList call triggers the count.
     */
    public static int totalCount = -1;
    /**
     * Cached product ids. Null until inList first runs and again after add or deleteItem, then
     * rebuilt whenever its size differs from totalCount.
     */
    public static List<Integer> wishItemsArrays;
    /**
     * Adding a product that is already in the list is ignored rather than creating a second row.
     */
    @Column(name = "productId", onUniqueConflict = Column.ConflictAction.IGNORE, unique = true)
    public int productId;
    @Column(name = "name")
    public String name;
    @Column(name = "price")
    public String price;
    @Column(name = "regular_src")
    public String regular_price;
    public String sale_price;
    @Column(name = "featured_src")
    public String featured_src;
    @Column(name = "average_rating")
    public String average_rating;
    @Column(name = "rating_count")
    public int rating_count;
    @Column(name = "instock")
    public boolean in_stock;
    @Column(name = "cat_id")
    public String cat_id;

    public WishList() {
        super();
    }

    public WishList(int productId, String name, String price, String regular_price, String average_rating, int rating_count, String featured_src, boolean in_stock) {
        this.productId = productId;
        this.name = name;
        this.price = price;
        this.regular_price = regular_price;
        this.average_rating = average_rating;
        this.rating_count = rating_count;
        this.in_stock = in_stock;
        this.featured_src = featured_src;
    }

    /**
     * Example: with totalCount 3 and a cached list of 3 ids, the lookup stays in memory; if
     * totalCount becomes 4 without a cache reset, the size mismatch forces a reload.
     */
    public static boolean inList(int pid) {
        if (totalCount == -1) //Just initialize
            WishList.updateCount();
        if (wishItemsArrays == null) {
            wishItemsArrays = new ArrayList<Integer>();
            String query = "SELECT productId FROM wishlist";
            Cursor cursor = Cache.openDatabase().rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    wishItemsArrays.add(cursor.getInt(cursor.getColumnIndex("productId")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            // The size check catches count changes made by getAll's refresh, which does not clear
            // the cache.
            if (WishList.totalCount != wishItemsArrays.size()) {
                wishItemsArrays = new ArrayList<Integer>();
                String query = "SELECT productId FROM wishlist";
                Cursor cursor = Cache.openDatabase().rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    do {
                        wishItemsArrays.add(cursor.getInt(cursor.getColumnIndex("productId")));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        // pid is boxed to Integer, so contains compares ids by value.
        return wishItemsArrays.contains(pid);
    }

    private static void updateCount() {
        // Counts rows through ActiveAndroid; the result is what the cached id list is compared
        // against.
        WishList.totalCount = new Select("_id").from(WishList.class).count();
        Log.i("updateCount", "updateCount :" + WishList.totalCount);
    }

    public static List<WishList> getAllList() {
        // Only productId is selected, so the other fields are not read from the table.
        return new Select("productId").from(WishList.class).execute();
    }

    public static List<WishList> getAll() {
        WishList.updateCount();
        return new Select().from(WishList.class).execute();
    }

    public static void add(Product product) {
        WishList item = new WishList(product.id, product.title, product.price, product.regular_price, product.average_rating, product.rating_count, product.featured_src, product.in_stock);
        item.save();
        WishList.updateCount();
        // Setting the cache to null makes the next inList call rebuild it from the table instead
        // of patching the list.
        wishItemsArrays = null;
    }

    public static void deleteItem(int id) {
        // Matches on product id, not on the row's _id.
        new Delete().from(WishList.class).where("productId=?", id).execute();
        WishList.updateCount();
        wishItemsArrays = null;
    }

}
