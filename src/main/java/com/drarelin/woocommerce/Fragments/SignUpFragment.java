package com.drarelin.woocommerce.Fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.WooCommerceService;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.databinding.FragmentSignUpBinding;

/**
 * Sign up tab of LoginActivity: registers the user and signs in the same way as SignInFragment.
 */
public class SignUpFragment extends BaseFragment {

    FragmentSignUpBinding binding;

    public SignUpFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSignUpBinding.inflate(inflater, container, false);
        binding.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        return binding.getRoot();
    }

    /**
     * A repeated password that differs is refused here and nothing is sent. Phone and invitation
     * code go with the five-field form only when one of them is given.
     */
    void register() {
        String username = binding.username.getText().toString();
        String email = binding.email.getText().toString();
        String phone = binding.phone.getText().toString();
        String password = binding.password.getText().toString();
        String code = binding.etInvitationCode.getText().toString();

        if (!password.equals(binding.repassword.getText().toString())) {
            Snackbar.make(getView(), getString(R.string.signup_password_mismatch), Snackbar.LENGTH_LONG).show();
            return;
        }

        WooCommerceService service = WooCommerceAPI.getInstance().getApiService();
        SignInFragment.UserListener listener = new SignInFragment.UserListener(this, R.string.sign_up);
        if (phone.isEmpty() && code.isEmpty()) {
            service.registerUser(username, password, email).enqueue(listener);
        } else {
            service.registerUser(username, password, email, phone, code).enqueue(listener);
        }
    }

    @Override
    protected String getName() {
        return "Sign Up";
    }
}
