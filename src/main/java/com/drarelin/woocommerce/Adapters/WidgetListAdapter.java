/*
 * Builds the home page as a ListView of widgets and picks a layout from each WidgetItem's type:
 * search box, image slider, single image, grid, product carousel, HTML block or menu list.
 * getItemViewType returns the item's type and getViewTypeCount allows 8, so the list recycles
 * views only among items of the same type. Each widget's entries (item.items) supply titles, image
 * URLs and actions. Taps and searches pass an entry's action to ActionMethods.doAction. The slider
 * and single-image heights are a third of the screen width measured in the two-argument
 * constructor.
 */
package com.drarelin.woocommerce.Adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.Common.ActionMethods;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.View.AutoScrollViewPager;
import com.drarelin.woocommerce.ViewModels.ProductCarouselModel;
import com.drarelin.woocommerce.databinding.HomeCarouselBinding;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WidgetListAdapter extends BaseAdapter {
    List<WidgetItem> items;
    Context context;
    String TAG = "WLA";
    private LayoutInflater mInflater;
    /**
     * Set only by the two-argument constructor. With the one-argument constructor both stay 0, so
     * the slider and single-image heights come out as 0.
     */
    int screenWidth, screenHeight;

    public WidgetListAdapter(Context context) {
        super();
        this.context = context;
        // Starts with an empty list for addItems to fill.
        this.items = new ArrayList<>();
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public WidgetListAdapter(Context context, List<WidgetItem> objects) {
        super();
        this.context = context;
        // The list is kept as given rather than copied. addItems therefore adds to the caller's
        // list, and the caller's later changes show up here.
        this.items = objects;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Appends the new items and makes the ListView redraw. The items list must accept additions; a
     * fixed-size list passed to the constructor would throw here.
     */
    public void addItems(ArrayList<WidgetItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WidgetItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Types 1, 2, 4, 6 and 7 inflate a new view on every call and ignore the view passed in;
        // only 3 and 5 reuse it through its tag. Other types return the view passed in unchanged, or
        // an empty view when none is passed.
        int type = getItemViewType(position);
        // Declared final so the key and click listeners created below can still read it after
        // getView returns.
        final WidgetItem item = getItem(position);
        RecordHolderGrid holdergrid;
        RecordHolderSingleImage holdersingleimage;
        RecordHolderCarousel holdercarousel;
        RecordHolderHtml holderhtml;
        RecordHolderMenu holdermenu;
        Log.e(TAG,"inside getVIew method ");
        switch (type) {
            case 1: // search
                view = mInflater.inflate(R.layout.home_search, parent, false);
                final EditText searchField = (EditText) view.findViewById(R.id.searchText);
                searchField.setImeActionLabel(context.getString(R.string.action_search),
                        EditorInfo.IME_ACTION_SEARCH);

                // Only the key-down of Enter runs the search, and that event is consumed. Other
                // keys return false so the EditText still handles them. The first entry's action
                // gets the typed text, so a search widget needs at least one entry.
                searchField.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent events) {
                        boolean retstatus = false;
                        if ((events.getAction() == KeyEvent.ACTION_DOWN) &&
                                (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            retstatus = true;
                            ActionMethods.doAction(context, item.items.get(0).action,searchField.getText().toString());
                        }
                        return retstatus;
                    }
                });

                // The button runs the same action with the same text as pressing Enter.
                view.findViewById(R.id.searchButton)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionMethods.doAction(context, item.items.get(0).action,searchField.getText().toString());
                            }
                        });
                break;
            case 2: // slider
                view = mInflater.inflate(R.layout.home_slider, parent, false);
                final AutoScrollViewPager pager = (AutoScrollViewPager)view.findViewById( R.id.pager );
                // The view is never reused here, so every call builds a new pager adapter from the
                // widget's entries and starts a new auto-scroll every 5000 ms.
                PlaceSlidesFragmentAdapter adapter = new PlaceSlidesFragmentAdapter(context, item.items);
                pager.setAdapter( adapter );

                final CirclePageIndicator indicator = (CirclePageIndicator)view.findViewById(R.id.titles);
                indicator.setViewPager(pager);

                pager.setInterval(5000);
                pager.startAutoScroll();
                // A third of the screen width, e.g. a 1080-pixel-wide screen gives a
                // 360-pixel-high slider.
                pager.getLayoutParams().height = screenWidth/3;

                indicator.setPageColor(context.getResources().getColor(R.color.foreground));
                indicator.setFillColor(context.getResources().getColor(R.color.primary));
                indicator.setStrokeColor(context.getResources().getColor(R.color.primary));
                break;

            case 3: // single image
                /* do this only the first time, after that reuse convertView b getTag() */
                if (view == null) {
                    holdersingleimage = new RecordHolderSingleImage();
                    view = mInflater.inflate(R.layout.home_singleimage, parent, false);

                    holdersingleimage.IMG_SingleImage = (ImageView) view.findViewById(R.id.img_singleimage);

                    view.setTag(holdersingleimage);
                } else {
                    holdersingleimage = (RecordHolderSingleImage) view.getTag();
                }

                // The image, the height and the listener are set on every bind. A reused view
                // therefore shows the current item, and its new listener replaces the old one.
                Utils.loadImage(holdersingleimage.IMG_SingleImage,item.items.get(0).value.url);
                holdersingleimage.IMG_SingleImage.setAdjustViewBounds(true);
                holdersingleimage.IMG_SingleImage.getLayoutParams().height = screenWidth/3;
                holdersingleimage.IMG_SingleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      ActionMethods.doAction(context,item.items.get(0).action);
                    }
                });
                view.setTag(holdersingleimage);
                break;

            case 7: // menu list
                // Rebuilt on every call, so rows from an item shown earlier never pile up in the
                // container. Each entry becomes a tappable row with its title and icon.
                holdermenu =  new RecordHolderMenu();
                view = mInflater.inflate(R.layout.home_menu, parent, false);
                holdermenu.title = (TextView)view.findViewById(R.id.tv_homemenutitle);
                holdermenu.menucontainer = (LinearLayout)view.findViewById(R.id.ll_homemenucontainer);

                for(final WidgetItem.ListI mItem:item.items) {
                    View rootView = mInflater.inflate(R.layout.list_item_menu, null);
                    TextView title = (TextView) rootView.findViewById(R.id.tv_title);
                    ImageView icon = (ImageView)rootView.findViewById(R.id.iv_icon);
                    title.setText(mItem.value.title);
                    Utils.loadImage(icon,mItem.value.url);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionMethods.doAction(context,mItem.action);
                        }
                    });
                    holdermenu.menucontainer.addView(rootView);
                }
                holdermenu.title.setText(item.title);
                break;
            case 4: // grid
                // Entries with mSize 1 take a full row of their own. All other entries are paired
                // two per row, and each cell has weight 1, so a pair splits the width in half.
                holdergrid = new RecordHolderGrid();
                view = mInflater.inflate(R.layout.home_grid, parent, false);
                holdergrid.grid = (LinearLayout)view.findViewById(R.id.ll_griditemcontainer);
                holdergrid.title = (TextView)view.findViewById(R.id.tv_gridctitle);
                Log.e(TAG,"inside case GRID");
                LinearLayout ll_smallfiller = null;
                for(final WidgetItem.ListI rp:item.items) {
                    Log.e(TAG,"loop = "+rp.value.title);
                    View griditem = mInflater.inflate(R.layout.home_griditem, null);
                    TextView title = (TextView) griditem.findViewById(R.id.tv_grid_home);
                    ImageView img = (ImageView) griditem.findViewById(R.id.iv_grid_home);
                    title.setText(rp.value.title);
                    Utils.loadImage(img, rp.value.url);
                    if (rp.value.mSize == 1) {
                        griditem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionMethods.doAction(context, rp.action);
                            }
                        });
                        // A wrapper row with a weight sum of 1 holding one cell of weight 1, so
                        // the cell fills the whole width.
                        LinearLayout ll_bigfiller = new LinearLayout(context);
                        ll_bigfiller.setWeightSum(1f);
                        ll_bigfiller.addView(griditem);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        griditem.setLayoutParams(param);
                        holdergrid.grid.addView(ll_bigfiller);

                    } else {
                        griditem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionMethods.doAction(context, rp.action);
                            }
                        });

                        // small items are laid out two per row
                        if (ll_smallfiller == null || ll_smallfiller.getChildCount() == 2) {
                            ll_smallfiller = new LinearLayout(context);
                        }
                        ll_smallfiller.setWeightSum(2f);
                        ll_smallfiller.addView(griditem);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        griditem.setLayoutParams(param);
                        // A row is added to the grid when it receives its first cell. After the
                        // second cell the count is 2, so the row, already in the grid, is not
                        // added again. For example, three small entries give rows [A, B] and [C],
                        // with the last half empty. A full-size entry does not close an open row,
                        // so a small entry after it joins the row above the full-size one.
                        if(ll_smallfiller.getChildCount() !=2)
                            holdergrid.grid.addView(ll_smallfiller);
                    }
                }
                holdergrid.title.setText(item.title);

                break;

            case 5: // carousel
                // A new, empty ProductCarouselModel is bound on every call; only the title comes
                // from the item.
                ProductCarouselModel viewModel = new ProductCarouselModel();


                /* do this only the first time, after that reuse convertView b getTag() */
                if (view == null) {
                    holdercarousel = new RecordHolderCarousel();
                    holdercarousel.carouselBinding =
                            DataBindingUtil.inflate(mInflater,
                                    R.layout.home_carousel, parent, false);
                    // Applies the bindings right away so the root view is complete before it is
                    // tagged and returned.
                    holdercarousel.carouselBinding.executePendingBindings();
                    view = holdercarousel.carouselBinding.getRoot();
                    view.setTag(holdercarousel);
                } else {
                    holdercarousel = (RecordHolderCarousel) view.getTag();
                }

                holdercarousel.carouselBinding.setViewModel(viewModel);
                holdercarousel.carouselBinding.tvCarouseltitle.setText(item.title);
                view.setTag(holdercarousel);
                break;

            case 6: // html
                holderhtml = new RecordHolderHtml();
                view = mInflater.inflate(R.layout.home_html, parent, false);
                holderhtml.webview = (WebView) view.findViewById(R.id.webView);
                // Loads the first entry's content as an HTML string. With a null base URL,
                // relative links in it have no base to resolve against.
                holderhtml.webview.loadDataWithBaseURL(null,item.items.get(0).value.content,"text/html","utf-8",null);

                break;
            default:
                // An unknown type returns the recycled view as it is, or a blank View, so the row
                // shows no widget.
                if (view == null) view = new View(context);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    // Labels element
    private static class RecordHolderCat {
        public TextView txtTitle;
        public View sep;
        public RelativeLayout btn;
    }

    /**
     * getView sets only carouselBinding; the other two fields are never filled.
     */
    private static class RecordHolderCarousel {
        public TextView txtTitle;
        public RecyclerView carousel;
        HomeCarouselBinding carouselBinding;

    }

    private static class RecordHolderGrid {
        public TextView title;
        public LinearLayout grid;
    }
    private static class RecordHolderSingleImage {
        public ImageView IMG_SingleImage;
    }
    static class RecordHolderHtml {
        WebView webview;
    }

    private static class RecordHolderMenu {
        public TextView title;
        public LinearLayout menucontainer;
    }

}
