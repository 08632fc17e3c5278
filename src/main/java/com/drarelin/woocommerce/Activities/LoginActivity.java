/*
 * Hosts the sign-in and sign-up screens as two swipeable pages with matching tabs. onCreate sets
 * up the toolbar and builds MyPagerAdapter over the support fragment manager. It binds the
 * TabLayout to the pager, so the tab titles come from the adapter's getPageTitle. A "signUp"
 * intent extra, whatever its value, makes the screen open on the second page.
 */
package com.drarelin.woocommerce.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.drarelin.woocommerce.Fragments.SignInFragment;
import com.drarelin.woocommerce.Fragments.SignUpFragment;
import com.drarelin.woocommerce.R;

/**
 * Custom sign in and sign up interface with
 * viewpager implementation
 */
public class LoginActivity extends AppCompatActivity {

    private ViewPager pager;
    private MyPagerAdapter adapter;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pager);
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pager = (ViewPager) findViewById(R.id.VP_login);
        adapter = new MyPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_sign);
        tabLayout.setupWithViewPager(pager);

        // Only the presence of the key is checked; index 1 is the SignUpFragment page in
        // MyPagerAdapter.getItem.
        if (getIntent().hasExtra("signUp")) pager.setCurrentItem(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The wishlist action opens WishListActivity; every other item, including the Up arrow,
        // falls through to the superclass.
        if (item.getItemId() == R.id.action_wishlist) {
            startActivity(new Intent(this, WishListActivity.class));
            handled = true;
        } else handled = super.onOptionsItemSelected(item);
        return handled;
    }

    /**
     * Inner, non-static class so getPageTitle can call the activity's getString; TITLES fixes both
     * the page count and the order, with sign in at 0 and sign up at 1.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final int[] TITLES = {R.string.sign_in, R.string.sign_up};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TITLES[position]);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The plain Fragment is only returned for a position other than 0 or 1, which
            // getCount, at two, never asks for.
            Fragment fragment = new Fragment();
            switch (position) {
                case 0:
                    fragment = new SignInFragment();
                    break;
                case 1:
                    fragment = new SignUpFragment();
                    break;
            }
            return fragment;
        }
    }
}
