/*
 * Stand-in for me.tatarka.bindingcollectionadapter.ItemView (binding-collection-adapter 1.x), written
 * from this project's callers: which layout an item is shown with and which binding variable holds it.
 */
package me.tatarka.bindingcollectionadapter;

public final class ItemView {
    private int bindingVariable;
    private int layoutRes;

    private ItemView(int bindingVariable, int layoutRes) {
        this.bindingVariable = bindingVariable;
        this.layoutRes = layoutRes;
    }

    public static ItemView of(int bindingVariable, int layoutRes) {
        return new ItemView(bindingVariable, layoutRes);
    }

    public ItemView setBindingVariable(int bindingVariable) {
        this.bindingVariable = bindingVariable;
        return this;
    }

    public ItemView setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public int bindingVariable() {
        return bindingVariable;
    }

    public int layoutRes() {
        return layoutRes;
    }
}
