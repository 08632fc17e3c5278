/*
 * Lists a product's reviews and lets a logged-in user add one. onCreate reads "productId", shows a
 * loading state over the list and requests the review list. The add-review dialog is built once
 * and reused on each button press. Both the list request and the add request report to
 * ReviewResult, which fills the list from the response or shows an empty or error state, and on an
 * invalid user key clears the stored user and opens LoginActivity.
 */
package com.drarelin.woocommerce.Activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.Review;
import com.drarelin.woocommerce.Adapters.ReviewListAdapter;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.View.EmptyLayout;
import com.drarelin.woocommerce.databinding.ActivityReviewBinding;
import com.r0adkll.slidr.Slidr;

import java.util.HashMap;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Activity for viewing/adding reviews
 * for the particular product
 */
public class ReviewActivity extends BaseActivity {
    ActivityReviewBinding binding;
    String productId;
    ReviewListAdapter radapter;
    EmptyLayout emptyLayout;
    MaterialDialog dialogAddReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_review);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        productId = getIntent().getExtras().getString("productId");
        // EmptyLayout shows the loading, empty and error states for lvReviews until populate sets
        // an adapter.
        emptyLayout = new EmptyLayout(this, binding.lvReviews);
        emptyLayout.showLoading();
        // Slidr adds a swipe gesture that closes the activity.
        Slidr.attach(this);

        boolean wrapInScrollView = true;
        dialogAddReview = new MaterialDialog.Builder(ReviewActivity.this)
                .title(R.string.title)
                .customView(R.layout.dialog_add_review, wrapInScrollView)
                .positiveText(R.string.add_review)
                .build();

        binding.btnAddreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SettingsRecord.isLoggedIn()) {
                    dialogAddReview.show();
                    // The rating bar and text field are looked up after show(), from the dialog's
                    // custom layout, and the callback below captures them.
                    final RatingBar rating = (RatingBar) dialogAddReview.findViewById(R.id.ratingBar);
                    final EditText ContentText = (EditText) dialogAddReview.findViewById(R.id.ed_content);
                    dialogAddReview.getBuilder().callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            HashMap<String, String> post = new HashMap<String, String>();
                            post.put("product_id", productId);
                            // The rating is cut to a whole number, so 3.5 stars is sent as "3".
                            post.put("rating", String.valueOf((int) rating.getRating()));
                            post.put("comment", ContentText.getText().toString());
                            Log.e("tag", "dialoge submit,  req");
                            // Adding a review goes through the API service built with the user's
                            // data, unlike the list request below, and its response is handled by
                            // ReviewResult in the same way as the list.
                            WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).AddReview(post).enqueue(new ReviewResult());
                            dialog.dismiss();
                        }
                    });
                } else
                    Snackbar.make(binding.getRoot(), R.string.login_countinue, Snackbar.LENGTH_LONG).show();
            }
        });

        // The list request is made without user data, so reviews load for logged-out users too.
        WooCommerceAPI.getInstance().getApiService().ReviewList(productId).enqueue(new ReviewResult());
    }

    public void populate(Review.Response response) {
        // A new adapter is created each time, so a later response replaces the reviews already
        // shown.
        radapter = new ReviewListAdapter(this, R.layout.list_item_reviews, response.product_reviews);
        binding.lvReviews.setAdapter(radapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow acts as Back, and super is still called afterwards.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private class ReviewResult implements retrofit.Callback<Review.Response> {
        @Override
        public void onResponse(Response<Review.Response> reviewResponse, Retrofit retrofit) {
            Log.e("tag", "dialoge submit,   resp");
            // A missing body is handled the same way as a network failure.
            if (reviewResponse.body() == null) { onFailure(null); return; }
            Review.Response response = reviewResponse.body();
            if (!response.hasError()) {
                // With no reviews the empty message is set, and populate still runs with the empty
                // list.
                if (response.product_reviews.size() < 1) {
                    emptyLayout.setEmptyMessage(getString(R.string.no_reviews));
                    emptyLayout.showEmpty();
                }
                populate(response);
            } else {
                Snackbar.make(binding.getRoot(), response.getReadableError(), Snackbar.LENGTH_LONG).show();
                // An error text containing "User Key is invalid" is treated as a stale login: the
                // stored user is deleted and the user is sent to log in again.
                if (response.getReadableError().contains("User Key is invalid")) {
                    SettingsRecord.DeleteUser();
                    Snackbar.make(binding.getRoot(), getString(R.string.login_again), Snackbar.LENGTH_LONG).show();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            Log.e("tag", "dialoge submit,  Failure resp");
            // StringList supplies the same error text for the empty layout and the snackbar.
            emptyLayout.setEmptyMessage(StringList.getErrorString());
            emptyLayout.showError();
            Snackbar.make(binding.getRoot(), StringList.getErrorString(), Snackbar.LENGTH_LONG).show();
        }
    }



}
