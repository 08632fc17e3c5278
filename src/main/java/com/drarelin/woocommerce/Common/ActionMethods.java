package com.drarelin.woocommerce.Common;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drarelin.api.models.Product;
import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.Activities.ItemDetailActivity;
import com.drarelin.woocommerce.Activities.ProductListActivity;
import com.drarelin.woocommerce.Fragments.ProductListFragment;
import com.drarelin.woocommerce.Fragments.Webview;
import com.drarelin.woocommerce.Fragments.WidgetPageFragment;
import com.drarelin.woocommerce.R;

import java.util.HashMap;

/**
 * What a tap on a widget does. An action's type is numbered like the drawer's menu types and opens
 * its target the same way: 1 the product list of category value, 2 the product value, 3 the web
 * page value in the app, 4 the web page value in the browser, 5 the widget page value.
 */
public class ActionMethods {

    public static void doAction(Context context, WidgetItem.Action action) {
        open(context, action, null);
    }

    /**
     * A search widget: the typed text is searched for, within the category when the action names
     * one (type 1).
     */
    public static void doAction(Context context, WidgetItem.Action action, String text) {
        HashMap<String, String> map = MapHelper.search(text);
        if (action != null && action.type == 1) {
            map.put(MapHelper.MAP_SEARCH_CAT, action.value);
        }
        Intent toProductList = new Intent(context, ProductListActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable(ProductListFragment.EXTRA_MAP, map);
        toProductList.putExtras(extras);
        context.startActivity(toProductList);
    }

    @BindingAdapter("bind:actionClick")
    public static void doActionClick(View view, final WidgetItem.ListI item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    open(v.getContext(), item.action, item.value != null ? item.value.title : null);
                }
            }
        });
    }

    /**
     * A related product opens its own detail page.
     */
    @BindingAdapter("bind:actionClickR")
    public static void doActionClickR(View view, final Product.RelatedProduct item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    Intent toDetail = new Intent(v.getContext(), ItemDetailActivity.class);
                    toDetail.putExtra("productId", String.valueOf(item.id));
                    v.getContext().startActivity(toDetail);
                }
            }
        });
    }

    /**
     * Wires the search widget: its button and the keyboard's search key search for the typed text
     * with the widget's first action.
     */
    @BindingAdapter("bind:search")
    public static void doSearch(final View root, WidgetItem item) {
        final EditText searchText = (EditText) root.findViewById(R.id.et_search);
        final WidgetItem.Action action = (item != null && item.items != null && item.items.size() > 0)
                ? item.items.get(0).action : null;
        root.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAction(root.getContext(), action, searchText.getText().toString());
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    doAction(root.getContext(), action, searchText.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    private static void open(Context context, WidgetItem.Action action, String title) {
        if (action == null) {
            return;
        }
        switch (action.type) {
            case 1:
                show(context, ProductListFragment.newInstance(MapHelper.cat(action.value, title)));
                break;
            case 2:
                Intent toP = new Intent(context, ItemDetailActivity.class);
                toP.putExtra("productId", action.value);
                context.startActivity(toP);
                break;
            case 3:
                show(context, Webview.newInstance(action.value));
                break;
            case 4:
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.value)));
                break;
            case 5:
                show(context, WidgetPageFragment.newInstance(action.value));
                break;
        }
    }

    /**
     * Replaces the main screen's content, as the drawer does, so back returns to the widget page.
     */
    private static void show(Context context, Fragment fragment) {
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack("fragBack")
                .commit();
    }
}
