/*
 * Stand-in for me.tatarka.bindingcollectionadapter.ItemViewSelector (binding-collection-adapter 1.x),
 * written from this project's callers: picks the layout and variable of each item.
 */
package me.tatarka.bindingcollectionadapter;

public interface ItemViewSelector<T> {
    void select(ItemView itemView, int position, T item);

    /** How many different layouts select can pick (the view types of a ListView adapter). */
    int viewTypeCount();
}
