/*
 * Shows the shopping cart as a list with one row per cart item: title, unit price, line total,
 * quantity, variation lines and image. A tap on plus or minus sends the item's new quantity, keyed
 * by its cart key, to the cart service through WooCommerceAPI, with a blocking progress dialog
 * shown until the reply comes. A usable reply goes to the CartListener, replaces the whole item
 * list and redraws every row. The remove button does no network work here and hands the item to
 * CartListener.removeItem.
 */
package com.drarelin.woocommerce.Adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.cart.Cart;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;
import com.michaelnovakjr.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CartProductListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Set by each getView call to the holder of the row being bound; the quantity callbacks read
	 * this field when their reply arrives.
	 */
	RecordHolder holder = null;
	public List<Cart.Item> items;
	/**
	 * The dialog opened by the last progressShow(true); progressShow(false) dismisses it.
	 */
	MaterialDialog mProgress;
	/**
	 * Receives every non-empty update reply and every remove request; the adapter never removes
	 * items itself.
	 */
	CartListener cart;

	/**
	 * data is stored as given, not copied, through setItems.
	 */
	public CartProductListAdapter(Context context, ArrayList<Cart.Item> data,CartListener cart) {
		this.context = context;
		this.cart=cart;
		setItems(data);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Cart.Item getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id.
		return position;
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;

		if (row == null) {
			// context must be an Activity or this cast throws ClassCastException; the reply
			// callbacks cast it the same way to check isFinishing.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(R.layout.list_item_cart, parent, false);
			holder = new RecordHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.item_title);
			holder.txtPrice = (TextView) row.findViewById(R.id.item_price);
			holder.txtTotal = (TextView) row.findViewById(R.id.total_price);
			holder.imageItem = (ImageView) row.findViewById(R.id.item_image);
			holder.removeBtn= (ImageView) row.findViewById(R.id.removeBtn);
			holder.plus=(ImageView)row.findViewById(R.id.btn_add);
			holder.minus=(ImageView)row.findViewById(R.id.btn_minus);
			holder.tv_price=(TextView)row.findViewById(R.id.tv_price_viewi);
            holder.vLinearLayout = (LinearLayout) row.findViewById(R.id.linearLayoutAttrs);
            Log.e("tag","inside convertView null");
			// The holder is kept in the row's tag so a recycled row is bound without further
			// findViewById calls.
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		// A recycled row still holds the lines of the item it showed before.
		holder.vLinearLayout.removeAllViews();
		for(Cart.Variation var: getItem(position).variation)
		{
			TextView vartv=new TextView(context);
            Log.e("tag","inside loop name = "+var.name);
			vartv.setText( var.name + " : " + var.value);
			
			holder.vLinearLayout.addView(vartv);
		}

		final Cart.Item item = getItem(position);
		
		holder.txtTitle.setText(item.product_title);
		holder.txtPrice.setText(Utils.getCurrency() + item.product_price);
		// product_price is text and must parse as a float, or Float.valueOf throws
		// NumberFormatException. Example: price "2.50" with quantity 3 gives a total of 7.5, shown
		// after the currency prefix.
		float total = Float.valueOf(item.product_price)	* item.quantity;
		holder.txtTotal.setText(Utils.getCurrency() + String.valueOf(total));
		holder.tv_price.setText(""+item.quantity);
			// Minus is hidden at quantity 1, leaving a drop to zero to the remove button; a
			// quantity below 1 keeps whatever visibility the row already had.
			if(item.quantity>1.0f){
				holder.minus.setVisibility(View.VISIBLE);
			}
			else if(item.quantity==1.0f){
				holder.minus.setVisibility(View.INVISIBLE);	
			}

			holder.plus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Example: quantity 2.0 posts the pair bulk[key] = "3.0", since the float is
					// turned into text with its decimal part.
					final float qua=item.quantity+1.0f;
					Map<String, String> post = new HashMap<String, String>();
					post.put("bulk["+item.key+"]", qua+"");
					progressShow(true);
					WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).UpdateCart(post).enqueue(new Callback<Cart.CartResponse>() {
						@Override
						public void onResponse(Response<Cart.CartResponse> response, Retrofit retrofit) {
							// A reply that arrives while the activity is finishing is dropped
							// without touching the dialog or any view.
							if (((Activity) context).isFinishing()) return;
							// An empty body is routed to onFailure so the progress dialog is still
							// dismissed.
							if (response.body() == null) { onFailure(null); return; }

							Cart.CartResponse cartResponse = response.body();
							progressShow(false);


							// The listener gets the reply whether or not it reports an auth error;
							// the local list is replaced only when there is none.
							cart.updateItem(cartResponse);
							if(!cartResponse.hasAuthError())
							{
								Log.e("tag","inside succes size = "+cartResponse.cart.size());
								for(Cart.Item itm :  cartResponse.cart)
								{
									Log.e("tag","inside loop key = "+itm.key + "  and item key = "+items.get(position).key);
									// Shows the new quantity for the matching key straight away,
									// before the redraw below rebinds every row.
									if(items.get(position).key.equals(itm.key))
									{
										Log.e("tag","inside equal  key = "+itm.key);
										holder.tv_price.setText(""+itm.quantity);
									}
								}
								// The whole list is swapped for the service's cart, so totals,
								// quantities and minus visibility are all recomputed on the
								// redraw.
								items = cartResponse.cart;
								notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(Throwable e) {
							if (((Activity) context).isFinishing()) return;
							progressShow(false);
						}
					});
				}
			});

		 holder.minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final float qua=item.quantity-1.0f;
				// From quantity 1 the result would be 0, so nothing is sent and no dialog opens.
				if(qua>0.0f){
				Map<String, String> post = new HashMap<String, String>();
				post.put("bulk["+item.key+"]", qua+"");
				progressShow(true);
				WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).UpdateCart(post).enqueue(new Callback<Cart.CartResponse>() {
					@Override
					public void onResponse(Response<Cart.CartResponse> response, Retrofit retrofit) {
						if (((Activity) context).isFinishing()) return;
						if (response.body() == null) { onFailure(null); return; }

						Cart.CartResponse cartResponse = response.body();
						progressShow(false);

						// Same reply handling as for the plus button.
						cart.updateItem(cartResponse);
						if(!cartResponse.hasAuthError())
						{
							Log.e("tag","inside succes size = "+cartResponse.cart.size());
							for(Cart.Item itm :  cartResponse.cart)
							{
								Log.e("tag","inside loop key = "+itm.key + "  and item key = "+items.get(position).key);
								if(items.get(position).key.equals(itm.key))
								{
									Log.e("tag","inside equal  key = "+itm.key);
									holder.tv_price.setText(""+itm.quantity);
								}
							}
							items = cartResponse.cart;
							notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(Throwable e) {
						if (((Activity) context).isFinishing()) return;
						progressShow(false);
					}
				});
				}
			}
		});


		holder.removeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing the item, and any server call that needs, is left to the listener.
				cart.removeItem(item);
				
			}
		});
		
		// Loading featured_src into the image view is handed to Utils.loadImage.
		Utils.loadImage(holder.imageItem,item.featured_src);

		return row;
	}
	
	/**
	 * true shows a non-cancelable progress dialog. false dismisses the dialog shown last, so each
	 * true must be followed by a false.
	 */
	public void progressShow(boolean val){
		if (val) {
			mProgress = new MaterialDialog.Builder(context)
					.cancelable(false)
					.title(R.string.updating_cart)
					.content(R.string.please_wait)
					.progress(true, 0).show();
		} else {
			mProgress.dismiss();
		}
	}

	/**
	 * Caches a row's child views; static, so it holds no reference to the adapter.
	 */
	public static class RecordHolder {
		TextView txtTitle, txtPrice, txtTotal;
		ImageView imageItem,removeBtn,plus,minus;
		NumberPicker np;
		EditText tvnp;
		TextView tv_price;
		private EditText picker;
		LinearLayout vLinearLayout;
		TextView vartv;
	}

	/**
	 * Only stores the list; the caller must call notifyDataSetChanged for the change to be drawn.
	 */
	public void setItems(List<Cart.Item> items) {
		this.items = items;
	}
	
	public List<Cart.Item> getItems() {
		return items;
	}

    /**
     * Passed to the constructor: updateItem gets each non-empty reply to a quantity change, and
     * removeItem gets the item whose remove button was tapped.
     */
    public  interface CartListener
    {
        void updateItem(Cart.CartResponse response);
        void removeItem(Cart.Item item);
    }
}
