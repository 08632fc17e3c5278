/*
 * Binds home-page widgets into a RecyclerView through the binding-collection adapter. The selector
 * passed in chooses each item's layout and binding variable. onBindBinding then sets the item and,
 * for slider, carousel and menu widgets, a view model filled with the widget's entries. The same
 * method sizes each row by its type and builds grid cells by hand. roundUp is a standalone helper
 * for signed division that rounds up.
 */
package com.drarelin.woocommerce.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.Common.ActionMethods;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.View.recycler.DividerItemDecorator;
import com.drarelin.woocommerce.ViewModels.Widgets.WidgetCarouselViewModel;
import com.drarelin.woocommerce.ViewModels.Widgets.WidgetMenuViewModel;
import com.drarelin.woocommerce.ViewModels.Widgets.WidgetSliderViewModel;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public class WidgetPageAdapter extends BindingRecyclerViewAdapter<WidgetItem> {
    private LayoutInflater mInflater;
    String TAG = "WPA";

    public WidgetPageAdapter(ItemViewArg<WidgetItem> selector) {
        super(selector);
    }

    @Override
    public ViewDataBinding onCreateBinding(LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup viewGroup) {
        return super.onCreateBinding(inflater, layoutId, viewGroup);
    }

    @Override
    public void onBindBinding(ViewDataBinding binding, int bindingVariable, @LayoutRes int layoutRes, int position, WidgetItem item) {
        // A binding variable of 0 means the selector gave the layout no variable. Such rows get no
        // item, no view model and no sizing, only the log line.
        if (bindingVariable != 0) {
            binding.setVariable(bindingVariable, item);
            final View rootView = binding.getRoot();
            mInflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resources resources = rootView.getContext().getResources();
            // Setting height and width on these params resizes the row at its next layout. The
            // root view must already hold RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();

            switch (item.type) {
                case 2: // slider
                    WidgetSliderViewModel sliderViewModel = new WidgetSliderViewModel();
                    sliderViewModel.items.addAll(item.items);
                    binding.setVariable(BR.viewModel, sliderViewModel);
                    // A third of the screen width, e.g. 360 pixels if getScreenWidth returns 1080.
                    params.height = Utils.getScreenWidth(rootView.getContext()) / 3;
                    params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                    break;

                case 4: // grid
                    Log.e(TAG,"inside grid case adapter");
                    GridLayout gridLayout = (GridLayout) rootView.findViewById(R.id.listg);
                    // Each cell gets half of this width, so two fit per row. If getScreenWidth
                    // gives 1080 and dpToPx(32) gives 96, cells are (1080 − 96) / 2 = 492 pixels,
                    // or 540 when the title is empty. A null title throws here.
                    int width = Utils.getScreenWidth(rootView.getContext()) - Utils.dpToPx(32);
                    if (item.title.equals(""))
                        width = Utils.getScreenWidth(rootView.getContext());
                    // Clears the cells a recycled row kept from its earlier binding.
                    gridLayout.removeAllViews();
                    for (final WidgetItem.ListI rp : item.items) {
                        Log.e(TAG,"loop  rp = "+rp.value.title);
                        View gridItemView = mInflater.inflate(R.layout.widget_grid_item, null, false);
                        RelativeLayout gridItemContainer = (RelativeLayout) gridItemView.findViewById(R.id.gridItemContainer);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                        gridItemContainer.setLayoutParams(layoutParams);

                        TextView title = (TextView) gridItemView.findViewById(R.id.tv_grid_home);
                        title.setText(rp.value.title);

                        ImageView gridImage = (ImageView) gridItemView.findViewById(R.id.iv_grid_home);

                        Utils.loadImage(gridImage, rp.value.url);

                        gridItemContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActionMethods.doAction(rootView.getContext(), rp.action);
                            }
                        });

                        // A recycled row's cells from its earlier binding were removed above, so
                        // the grid holds this item's entries only.
                        gridLayout.addView(gridItemView);
                    }

                    break;
                case 5: // carousel
                    final RecyclerView reView = (RecyclerView) rootView.findViewById(R.id.list);
                    // A recycled row keeps the divider it was given at its first binding.
                    if (reView.getTag(R.id.list) == null) {
                        // Added with a horizontal orientation to the carousel's own RecyclerView.
                        reView.addItemDecoration(new DividerItemDecorator(rootView.getContext(), LinearLayoutManager.HORIZONTAL));
                        reView.setTag(R.id.list, true);
                    }
                    WidgetCarouselViewModel widgetCarouselViewModel = new WidgetCarouselViewModel();
                    widgetCarouselViewModel.items.addAll(item.items);
                    binding.setVariable(BR.viewModel, widgetCarouselViewModel);
                    // A fixed height, while the width wraps the carousel's content.
                    params.height = Utils.dpToPx(245);
                    params.width = RecyclerView.LayoutParams.WRAP_CONTENT;
                    break;

                case 7: // menu list
                    WidgetMenuViewModel menuViewModel = new WidgetMenuViewModel();
                    menuViewModel.items.addAll(item.items);
                    binding.setVariable(BR.viewModel, menuViewModel);
                    // One menu item height per entry plus one more, plus 50 pixels. getDimension
                    // returns pixels, so a 144-pixel item height and 4 entries give 144 × 5 + 50 =
                    // 770.
                    float height = ((resources.getDimension(R.dimen.menu_item_height)) * (item.items.size() + 1)) + 50;
                    params.height = (int) height;
                    params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                    break;

                default:
                    break;
            }
            // Applies the variable changes now, so the row is measured with its new content in
            // this layout pass.
            binding.executePendingBindings();
        }
        Log.d("",new StringBuilder().append("bound binding: ").append(binding).append(" at position: ").append(position).toString());
    }

    /**
     * Divides the magnitudes, rounding up, and gives the result the sign of the quotient, so it
     * rounds away from zero. For example, roundUp(7, 2) = 4, roundUp(-7, 2) = -4, roundUp(7, -2) =
     * -4 and roundUp(0, 5) = 0. A divisor of 0 throws ArithmeticException.
     */
    public static long roundUp(long num, long divisor) {
        int sign = (num > 0 ? 1 : -1) * (divisor > 0 ? 1 : -1);
        return sign * ((Math.abs(num) + Math.abs(divisor) - 1) / Math.abs(divisor));
    }
}
