/*
 * Lays out a widget page. items holds the widgets, and itemView maps each widget's numeric type to
 * a layout (search, slider, banner, grid, carousel, HTML or menu), all bound through the item
 * variable. loadData is the binding adapter that puts an HTML widget's source into a WebView.
 */
package com.drarelin.woocommerce.ViewModels;

import android.databinding.BindingAdapter;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.util.Log;
import android.webkit.WebView;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;

import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;

public class WidgetPageModel {
    private static String TAG = "WPM";
    public final ObservableList<WidgetItem> items = new ObservableArrayList<>();
    public final ItemViewSelector<WidgetItem> itemView = new ItemViewSelector<WidgetItem>() {
        @Override
        public void select(ItemView itemView, int position, WidgetItem item) {
            // Types 1 to 7 each pick one layout; for any other type no layout is set here.
            switch (item.type) {
                case 1:
                    itemView.setBindingVariable(BR.item).setLayoutRes(R.layout.widget_search);
                    break;
                case 2:
                    itemView.setBindingVariable(BR.item).setLayoutRes(R.layout.widget_slider);
                    break;
                case 3:
                    itemView.setBindingVariable(BR.item).setLayoutRes(R.layout.widget_banner);
                    break;
                case 4:
                    // A grid widget with an empty title gets the two-column grid layout; any other
                    // title gets the titled grid layout.
                    if(item.title.equals("")){
                        Log.e(TAG,"title null");
                        itemView.setBindingVariable(BR.item).setLayoutRes(R.layout.widget_grid_two);
                    }
                    else{
                        Log.e(TAG,"title not null");
                        itemView.setBindingVariable(BR.item).setLayoutRes(R.layout.widget_grid);
                    }
                    break;
                case 5:
                    itemView.setBindingVariable(BR.item).setLayoutRes(R.layout.widget_carousel);
                    break;
                case 6:
                    itemView.setBindingVariable(BR.item).setLayoutRes(R.layout.widget_html);
                    break;
                case 7:
                    itemView.setBindingVariable(BR.item).setLayoutRes(R.layout.widget_menu);
                    break;
            }
        }

        @Override
        public int viewTypeCount() {
            return 4;
        }
    };

    @BindingAdapter("bind:loadData")
    public static void loadData(WebView webView,String source){
        // The source is loaded as UTF-8 text/html with no base URL, so relative links in it have
        // no page to resolve against.
        webView.loadDataWithBaseURL(null, source, "text/html", "utf-8", null);
    }
}
