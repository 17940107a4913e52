/*
 * Shows two payment tabs in a ViewPager that is linked to a TabLayout. Saved cards is the first
 * tab and pay on delivery the second. The order total reaches the tabs only as a double extra, so
 * an intent built through newIntent is the one that places it under the expected key.
 */
package com.rallemex.doydoy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.fragments.PayOnDeliveryFragment;
import com.rallemex.doydoy.fragments.SavedCardsHolderFragment;

/**
 * Holds the payment options as tabs. Both tabs read the order total from this activity's intent.
 */
public class PaymentOptionActivity extends AppCompatActivity {

    /**
     * The tests read the total by this exact string, so changing it breaks them along with any
     * reader of the extra.
     */
    private static final String EXTRA_ORDER_TOTAL = "com.drotrix.rallemex.total_amount";

    public static Intent newIntent(Context context, double total) {
        Intent intent = new Intent(context, PaymentOptionActivity.class);
        intent.putExtra(EXTRA_ORDER_TOTAL, total);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_option);
        setTitle(R.string.payment);

        // This array sets both the tab count and the tab titles. getItem, however, only tests
        // position 0, so a third title would need a matching branch there.
        final int[] titles = {R.string.saved_cards, R.string.pay_on_delivery};
        ViewPager viewPager = findViewById(R.id.payment_view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The first tab is created with 1 and the second with 2. The tests expect the
                // first tab's label to read "Saved cards, section 1".
                return position == 0 ? SavedCardsHolderFragment.newInstance(1) : PayOnDeliveryFragment.newInstance(2);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        TabLayout tabLayout = findViewById(R.id.payment_tabs);
        // This runs after setAdapter, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
