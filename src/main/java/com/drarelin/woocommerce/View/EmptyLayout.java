package com.drarelin.woocommerce.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadaren.emptylayout.R;

/**
 * Shows a loading, empty or error view in the place of a list (a ListView or a RecyclerView).
 * A state view shows only while the list has nothing to show, as a ListView's empty view does;
 * hideAll shows the list again. The list is moved into a frame that also holds the three views.
 */
public class EmptyLayout {

    private Context mContext;
    private View mList;
    private FrameLayout mFrame;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private String mLoadingMessage;
    private String mEmptyMessage;
    private String mErrorMessage;
    private View.OnClickListener mErrorButtonClickListener;

    public EmptyLayout(Context context, View list) {
        mContext = context;
        mList = list;
        mLoadingMessage = context.getString(R.string.loading_message);
        mEmptyMessage = context.getString(R.string.empty_message);
        mErrorMessage = context.getString(R.string.error_message);
    }

    public void showLoading() {
        show(getLoadingView(), mLoadingMessage, R.id.buttonLoading, null);
    }

    public void showEmpty() {
        show(getEmptyView(), mEmptyMessage, R.id.buttonEmpty, null);
    }

    public void showError() {
        show(getErrorView(), mErrorMessage, R.id.buttonError, mErrorButtonClickListener);
    }

    /**
     * Hides the three views and shows the list.
     */
    public void hideAll() {
        if (mFrame != null) {
            mLoadingView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        }
        if (mList instanceof AbsListView)
            ((AbsListView) mList).setEmptyView(null);
        mList.setVisibility(View.VISIBLE);
    }

    private void show(View stateView, String message, int buttonId, View.OnClickListener listener) {
        ((TextView) stateView.findViewById(R.id.textViewMessage)).setText(message);
        // A button shows only when a listener is given for it (the error view's retry).
        View button = stateView.findViewById(buttonId);
        button.setOnClickListener(listener);
        button.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        if (mList instanceof AbsListView) {
            // The ListView itself switches between the list and its empty view as its adapter
            // fills or empties.
            ((AbsListView) mList).setEmptyView(stateView);
        } else {
            boolean empty = true;
            if (mList instanceof RecyclerView && ((RecyclerView) mList).getAdapter() != null)
                empty = ((RecyclerView) mList).getAdapter().getItemCount() == 0;
            stateView.setVisibility(empty ? View.VISIBLE : View.GONE);
            mList.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Puts a frame where the list was (same place and layout parameters), holding the list and
     * the three state views.
     */
    private void build() {
        if (mFrame != null)
            return;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mFrame = new FrameLayout(mContext);
        ViewGroup parent = (ViewGroup) mList.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(mList);
            ViewGroup.LayoutParams params = mList.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(mFrame, index, params);
        }
        mFrame.addView(mList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingView = inflater.inflate(R.layout.view_loading, mFrame, false);
        mEmptyView = inflater.inflate(R.layout.view_empty, mFrame, false);
        mErrorView = inflater.inflate(R.layout.view_error, mFrame, false);
        mFrame.addView(mLoadingView);
        mFrame.addView(mEmptyView);
        mFrame.addView(mErrorView);
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    private View getLoadingView() {
        build();
        return mLoadingView;
    }

    private View getEmptyView() {
        build();
        return mEmptyView;
    }

    private View getErrorView() {
        build();
        return mErrorView;
    }

    public void setLoadingMessage(String loadingMessage) {
        mLoadingMessage = loadingMessage;
    }

    public void setEmptyMessage(String emptyMessage) {
        mEmptyMessage = emptyMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorButtonClickListener(View.OnClickListener errorButtonClickListener) {
        mErrorButtonClickListener = errorButtonClickListener;
    }
}
