/*
 * Inflates the login form and, on each button press, sends the typed username and password through
 * the shared API service with enqueue, so the request runs off the main thread and the reply
 * reaches UserListener. UserListener shows a progress dialog as soon as it is built, dismisses it
 * on either outcome, and on success saves the user through SettingsRecord before finishing the
 * host activity.
 */
package com.drarelin.woocommerce.Fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.UserModel;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.databinding.FragmentLoginBinding;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Sign in tab of LoginActivity: the user the shop returns is kept on the phone and the screen
 * closes.
 */
public class SignInFragment extends BaseFragment {

    FragmentLoginBinding binding;

    public SignInFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLoginBinding.inflate(inflater, container, false);
        // The fields are read at click time, so the request carries whatever is typed when the
        // button is pressed.
        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new UserListener, which opens its own progress dialog at
                // once.
                WooCommerceAPI.getInstance().getApiService()
                        .loginUser(binding.username.getText().toString(), binding.password.getText().toString())
                        .enqueue(new UserListener(SignInFragment.this, R.string.sign_in));
            }
        });
        return binding.getRoot();
    }

    @Override
    protected String getName() {
        return "Sign In";
    }

    /**
     * Used by both tabs. A user in the reply is saved, so the app is signed in, and LoginActivity
     * closes; a refusal shows the shop's message.
     */
    static class UserListener implements Callback<UserModel> {
        Fragment fragment;
        MaterialDialog mProgress;

        UserListener(Fragment fragment, int title) {
            this.fragment = fragment;
            // The dialog is shown from the constructor, so fragment.getActivity() must be non-null
            // when the listener is made.
            mProgress = new MaterialDialog.Builder(fragment.getActivity())
                    .title(title)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .show();
        }

        @Override
        public void onResponse(Response<UserModel> response, Retrofit retrofit) {
            // Dismissed before the branch so the dialog closes whether the shop accepts or
            // refuses.
            mProgress.dismiss();
            UserModel user = response.body();
            // A null body falls to the generic message, and a user with an error shows the shop's
            // readable error.
            if (user != null && !user.hasError()) {
                SettingsRecord.SaveUser(user);
                // Finishing the activity closes both tabs together.
                fragment.getActivity().finish();
            } else {
                Snackbar.make(fragment.getView(), user != null ? user.getReadableError() : StringList.getErrorString(),
                        Snackbar.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // Reached when no reply arrives at all, so nothing is saved and only the generic
            // message is shown.
            Log.e("tag", "user request failed " + t.getMessage());
            mProgress.dismiss();
            Snackbar.make(fragment.getView(), StringList.getErrorString(), Snackbar.LENGTH_LONG).show();
        }
    }
}
