/*
 * An activity that shows a two-page introduction in a ViewPager with dot indicators, whose three
 * buttons change with the page. The adapter creates both FtuePageFragment instances up front. Each
 * fragment inflates one shared layout and, when its argument says page two, swaps in page-two
 * texts and image. On each page change the buttons fade: page one shows only Next, and page two
 * shows More info and All set. Next moves the pager forward, More info opens a web view activity
 * with a configured URL and title, and All set finishes the activity.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.SimpleWebView;

import java.util.ArrayList;
import java.util.List;

public final class FtueRotatingBarcodeView extends AppCompatActivity {
    private Button buttonMoreInfo;
    private Button buttonNext;
    private Button buttonAllSet;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before anything else uses it, so getString and layouts resolve in
        // the locale LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.getLocalizedContextIfAvailable(base));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presence_sdk_activity_ftue_barcode);

        final ViewPager pager = findViewById(R.id.presence_sdk_ftue_pager);
        // The adapter is set before the TabLayout is linked because setupWithViewPager creates one
        // dot per adapter page. The true flag rebuilds the dots if the adapter's data changes.
        pager.setAdapter(new FtuePagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.presence_sdk_ftue_pager_dots)).setupWithViewPager(pager, true);

        // Nothing here calls showPageOne at start, so the first button state is whatever the
        // layout sets. These fades run only from this listener.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page values 0 and 1 equal adapter positions because the adapter adds ONE and
                // then TWO.
                if (position == FtuePageFragment.Page.ONE.getValue()) {
                    showPageOne();
                } else if (position == FtuePageFragment.Page.TWO.getValue()) {
                    showPageTwo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        buttonMoreInfo = findViewById(R.id.presence_sdk_ftue_button_more_info);
        buttonNext = findViewById(R.id.presence_sdk_ftue_button_next);
        buttonAllSet = findViewById(R.id.presence_sdk_ftue_button_all_set);

        buttonMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFtueUrl();
            }
        });

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smooth-scrolls to position 1. The resulting onPageSelected(1) fades Next out and
                // brings in More info and All set.
                pager.setCurrentItem(FtuePageFragment.Page.TWO.getValue(), true);
            }
        });

        buttonAllSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showPageOne() {
        CommonUtils.fadeOut(buttonMoreInfo);
        CommonUtils.fadeIn(buttonNext);
        CommonUtils.fadeOut(buttonAllSet);
    }

    private void showPageTwo() {
        CommonUtils.fadeIn(buttonMoreInfo);
        CommonUtils.fadeOut(buttonNext);
        CommonUtils.fadeIn(buttonAllSet);
    }

    private void openFtueUrl() {
        Intent intent = new Intent(this, SimpleWebView.class);
        intent.putExtra("simple_webView_URL", ConfigManager.getBarcodeV2HowToURL());
        // The title goes through getString, so it follows the locale applied in attachBaseContext.
        intent.putExtra("simple_webView_TITLE", getString(R.string.presence_sdk_ftue_barcode_how_to_use));
        this.startActivity(intent);
    }

    /**
     * Public and static so the framework can recreate the fragment through its no-argument
     * constructor.
     */
    public static class FtuePageFragment extends Fragment {
        private static final String PAGE_NUMBER_ARG = "page";

        enum Page {
            ONE(0), TWO(1);

            private final int pageNumber;

            Page(int pageNumber) {
                this.pageNumber = pageNumber;
            }

            public int getValue() {
                return pageNumber;
            }
        }

        /**
         * The page number goes into the arguments bundle rather than a field, so it survives
         * fragment recreation.
         */
        public static Fragment getInstance(Page pageNumber) {
            Fragment fragment = new FtuePageFragment();
            Bundle args = new Bundle();
            args.putInt(PAGE_NUMBER_ARG, pageNumber.getValue());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.presence_sdk_fragment_ftue_page, container, false);
            // Without arguments the page defaults to ONE. getInt also returns 0 for a missing key,
            // which is page one as well.
            int pageNumber = Page.ONE.getValue();
            if (getArguments() != null) {
                pageNumber = getArguments().getInt(PAGE_NUMBER_ARG);
            }

            // Only page two overrides the views, so page one's texts and image come from the
            // layout itself.
            if (pageNumber == Page.TWO.getValue()) {
                ((TextView) view.findViewById(R.id.presence_sdk_ftue_title)).setText(R.string.presence_sdk_ftue_page_2_title);
                ((TextView) view.findViewById(R.id.presence_sdk_ftue_subtitle)).setText(R.string.presence_sdk_ftue_page_2_subtitle);
                ((TextView) view.findViewById(R.id.presence_sdk_ftue_description)).setText(R.string.presence_sdk_ftue_page_2_description);
                ((ImageView) view.findViewById(R.id.presence_sdk_ftue_image)).setImageResource(R.drawable.presence_sdk_ftue_image_2);
            }
            return view;
        }
    }

    private static class FtuePagerAdapter extends FragmentPagerAdapter {
        /**
         * Both fragments are built in the constructor. The pager therefore always has exactly two
         * pages, and getItem only reads this list.
         */
        List<Fragment> pages = new ArrayList<>();

        FtuePagerAdapter(FragmentManager fm) {
            super(fm);
            pages.add(FtuePageFragment.getInstance(FtuePageFragment.Page.ONE));
            pages.add(FtuePageFragment.getInstance(FtuePageFragment.Page.TWO));
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside the list return null. getCount limits the pager to 2, so positions
            // 0 and 1 are the only ones asked for.
            if (position < pages.size()) {
                return pages.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
