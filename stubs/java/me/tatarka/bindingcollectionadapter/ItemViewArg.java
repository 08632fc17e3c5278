/*
 * Stand-in for me.tatarka.bindingcollectionadapter.ItemViewArg (binding-collection-adapter 1.x),
 * written from this project's callers: one fixed ItemView, or an ItemViewSelector asked per item.
 */
package me.tatarka.bindingcollectionadapter;

public class ItemViewArg<T> {
    private final ItemView itemView;
    private final ItemViewSelector<T> selector;

    private ItemViewArg(ItemView itemView, ItemViewSelector<T> selector) {
        this.itemView = itemView;
        this.selector = selector;
    }

    public static <T> ItemViewArg<T> of(ItemView itemView) {
        return new ItemViewArg<>(itemView, null);
    }

    public static <T> ItemViewArg<T> of(ItemViewSelector<T> selector) {
        return new ItemViewArg<>(ItemView.of(0, 0), selector);
    }

    /** Lets the selector choose for this item; a selector that picks nothing leaves variable and layout 0. */
    public void select(int position, T item) {
        if (selector != null) {
            itemView.setBindingVariable(0).setLayoutRes(0);
            selector.select(itemView, position, item);
        }
    }

    public int bindingVariable() {
        return itemView.bindingVariable();
    }

    public int layoutRes() {
        return itemView.layoutRes();
    }

    public int viewTypeCount() {
        return selector != null ? selector.viewTypeCount() : 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemViewArg)) return false;
        ItemViewArg<?> other = (ItemViewArg<?>) o;
        return selector != null ? selector == other.selector : other.selector == null && itemView == other.itemView;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(selector != null ? selector : itemView);
    }
}
