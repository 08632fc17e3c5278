/*
 * Stores a small shop menu through MenuItem's static helpers, then checks the top level, a child
 * lookup, the parent step used when going back, and that deleteDynamic empties the store. A single
 * test runs the steps in order, because each step reads what the earlier ones stored.
 */
package com.drarelin.api.models.db;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The drawer's menu kept on the phone, as NavigationFragment stores the shop's menu and walks it.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuItemTest {

    /**
     * Tree: Clothes (1) holds Shirts (2), which holds Red shirts (3). About (4) is a second
     * top-level entry of type 3 with a URL as its value. Parent 0 marks a top-level item.
     */
    private static final String MENU = "{\"version\":\"4\",\"menus\":["
            + "{\"id\":1,\"name\":\"Clothes\",\"value\":\"12\",\"parent\":0,\"menu_type\":1},"
            + "{\"id\":2,\"name\":\"Shirts\",\"value\":\"15\",\"parent\":1,\"menu_type\":1},"
            + "{\"id\":3,\"name\":\"Red shirts\",\"value\":\"16\",\"parent\":2,\"menu_type\":1},"
            + "{\"id\":4,\"name\":\"About\",\"value\":\"http://127.0.0.1/about\",\"parent\":0,\"menu_type\":3}]}";

    @Test
    public void theShopMenuIsStoredWalkedAndCleared() {
        MenuItem.InsertList(new Gson().fromJson(MENU, MenuItem.Response.class).menus);

        List<MenuItem> top = MenuItem.listAllMenu();
        // Only the two parent-0 items come back: Clothes and About.
        assertEquals(2, top.size());
        assertEquals("Clothes", top.get(0).name);
        assertTrue(top.get(0).hasChild());
        assertFalse(top.get(1).hasChild());
        assertEquals(3, top.get(1).getMenu_type());
        List<MenuItem> shirts = top.get(0).getChilds();
        assertEquals("Shirts", shirts.get(0).name);

        // Going into "Shirts" pushes a stand-in for its parent level, whose children are shown on the way back.
        MenuItem back = new MenuItem();
        // Shirts has parent 1, so the back entry takes on Clothes, and its children are the
        // children of Clothes.
        back.setasParent(shirts.get(0).parent);
        assertEquals("Clothes", back.name);
        assertEquals("Shirts", back.getChilds().get(0).name);

        MenuItem.deleteDynamic();
        assertTrue(MenuItem.listAllMenu().isEmpty());
        // After the delete, the earlier back entry also finds no children, so its children are
        // looked up from the store on each call.
        assertTrue(back.getChilds().isEmpty());
    }
}
