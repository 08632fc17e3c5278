package com.drarelin.api.models.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.drarelin.api.models.BaseResponse;

import java.util.List;

/**
 * A row of the navigation drawer's menu, kept on the phone. Rows sit under the row whose id is their parent;
 * parent 0 is the top level. menu_type: 0 a title row (no action), 1 a category's product list (value the
 * category id), 2 a product (value the product id), 3 the in-app web page and 4 the browser (value the URL),
 * 5 a widget page (value the page name).
 */
@Table(name = "MenuItem")
public class MenuItem extends Model {
    /**
     * The shop's id of the row, which the children name as their parent.
     */
    @Column(name = "id")
    public int id;
    @Column(name = "name")
    public String name;
    @Column(name = "value")
    public String value;
    @Column(name = "parent")
    public int parent;
    @Column(name = "menu_type")
    public int menu_type;
    /**
     * True for the rows that came from the shop (InsertList), which deleteDynamic removes.
     */
    @Column(name = "dynamic")
    public boolean dynamic;

    public MenuItem() {
        super();
    }

    public int getMenu_type() {
        return menu_type;
    }

    public boolean hasChild() {
        return new Select().from(MenuItem.class).where("parent=?", id).count() > 0;
    }

    public List<MenuItem> getChilds() {
        return new Select().from(MenuItem.class).where("parent=?", id).execute();
    }

    /**
     * Makes this item stand for the stored row with the given id (the level a submenu returns to): its
     * children and name are then that row's.
     */
    public void setasParent(int parent) {
        MenuItem row = new Select().from(MenuItem.class).where("id=?", parent).executeSingle();
        id = parent;
        if (row != null) {
            name = row.name;
            value = row.value;
            this.parent = row.parent;
            menu_type = row.menu_type;
        }
    }

    public static List<MenuItem> listAllMenu() {
        return new Select().from(MenuItem.class).where("parent=?", 0).execute();
    }

    public static void deleteDynamic() {
        new Delete().from(MenuItem.class).where("dynamic=?", true).execute();
    }

    public static void InsertList(List<MenuItem> items) {
        for (MenuItem item : items) {
            item.dynamic = true;
            item.save();
        }
    }

    /**
     * The reply of the MenuList route, for example
     * {"version": "4", "menus": [{"id": 1, "name": "Clothes", "value": "12", "parent": 0, "menu_type": 1},
     * {"id": 2, "name": "Shirts", "value": "15", "parent": 1, "menu_type": 1}]}
     * (the rows in display order; "dynamic" is the phone's own mark and is not sent), or the shared "error".
     */
    public static class Response extends BaseResponse {
        public String version;
        public List<MenuItem> menus;
    }
}
