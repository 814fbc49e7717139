/*
 * A fragment that shows a ticket's vouchers as swipeable pages, each page showing a label and a
 * barcode. newInstance stores the name of a local ticket file in the fragment's arguments.
 * onViewCreated reads that file, builds the model and presenter, and starts the presenter, which
 * fills the ViewPager through displayVouchers. While the fragment is resumed it listens for
 * ticket-update broadcasts, and VoucherUpdatesReceiver then swaps in new vouchers and tries to
 * keep the current page.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class TmxVoucherPagerView extends Fragment implements TmxTicketAccessPagerView.PagerFragment, TmxVoucherPagerContract.View {
    private static transient boolean[] $jacocoData;
    /**
     * Also used by VoucherUpdatesReceiver for its log lines.
     */
    static final String TAG;
    /**
     * Package-private so that VoucherUpdatesReceiver can call swapVouchers. It stays null until
     * onViewCreated runs with arguments.
     */
    TmxVoucherPagerPresenter mPresenter;
    /**
     * VoucherUpdatesReceiver reads this for the current page index. It is assigned in
     * onViewCreated.
     */
    ViewPager mVoucherViewPager;
    /**
     * One instance exists per fragment, so the receiver registered in onResume is the same one
     * unregistered in onPause.
     */
    private final BroadcastReceiver voucherUpdatesReceiver;

    static {
        boolean[] zArr = $jacocoInit();
        TAG = TmxVoucherPagerView.class.getSimpleName();
        zArr[40] = true;
    }

    public static TmxVoucherPagerView newInstance(String voucherStoreFileName) {
        boolean[] zArr = $jacocoInit();
        TmxVoucherPagerView voucherPagerView = new TmxVoucherPagerView();
        zArr[2] = true;
        // A null or empty name leaves the fragment without arguments. onViewCreated then stops
        // before it creates a presenter.
        if (TextUtils.isEmpty(voucherStoreFileName)) {
            zArr[3] = true;
        } else {
            zArr[4] = true;
            Bundle args = new Bundle();
            zArr[5] = true;
            // The key "event_tickets" must match the key read in onViewCreated and the extras key
            // read by VoucherUpdatesReceiver.
            args.putString("event_tickets", voucherStoreFileName);
            zArr[6] = true;
            voucherPagerView.setArguments(args);
            zArr[7] = true;
        }
        zArr[8] = true;
        return voucherPagerView;
    }

    public TmxVoucherPagerView() {
        boolean[] zArr = $jacocoInit();
        zArr[0] = true;
        // The receiver gets this fragment so it can reach mPresenter, mVoucherViewPager and the
        // context.
        this.voucherUpdatesReceiver = new VoucherUpdatesReceiver(this);
        zArr[1] = true;
    }

    @Override // com.dranotix.presencesdk.event_tickets.TmxTicketAccessPagerView.PagerFragment
    public ViewPager getViewPager() {
        boolean[] zArr = $jacocoInit();
        ViewPager viewPager = this.mVoucherViewPager;
        zArr[9] = true;
        return viewPager;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean[] zArr = $jacocoInit();
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View voucherView = inflater.inflate(R.layout.presence_sdk_fragment_voucher_pager, container, false);
        zArr[10] = true;
        return voucherView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        boolean[] zArr = $jacocoInit();
        super.onViewCreated(view, savedInstanceState);
        zArr[11] = true;
        // Assigned before the argument check, so getViewPager returns the pager even when no file
        // name was given.
        this.mVoucherViewPager = (ViewPager) view.findViewById(R.id.viewpager_vouchers);
        zArr[12] = true;
        Bundle args = getArguments();
        // With no arguments there is no file to read, so no presenter is created and the pager is
        // given no adapter.
        if (args == null) {
            zArr[13] = true;
            return;
        }
        // A missing key falls back to an empty name, and that name is still passed to
        // getLatestKnownDataFromLocalFile.
        String storedVoucherFileName = args.getString("event_tickets", "");
        zArr[14] = true;
        TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> dataFile = new TmxListDataStorage<>(getContext(), TmxEventTicketsResponseBody.EventTicket.class);
        zArr[15] = true;
        List<TmxEventTicketsResponseBody.EventTicket> eventVouchers = dataFile.getLatestKnownDataFromLocalFile(storedVoucherFileName);
        // A failed read is only logged. TmxVoucherModel treats null as no tickets, so the pager
        // gets zero pages instead of throwing.
        if (eventVouchers != null) {
            zArr[16] = true;
        } else {
            zArr[17] = true;
            Log.e(TAG, "Failure to read voucher list from serialized file to deliver them to barcode view");
            zArr[18] = true;
        }
        TmxVoucherModel model = new TmxVoucherModel(eventVouchers);
        zArr[19] = true;
        // setView must come before start, because start calls getView().displayVouchers at once.
        this.mPresenter = new TmxVoucherPagerPresenter(model);
        zArr[20] = true;
        this.mPresenter.setView(this);
        zArr[21] = true;
        this.mPresenter.start();
        zArr[22] = true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        boolean[] zArr = $jacocoInit();
        super.onResume();
        zArr[23] = true;
        // Without a context LocalBroadcastManager cannot be obtained, so registration is skipped.
        if (getContext() == null) {
            zArr[24] = true;
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        zArr[25] = true;
        // VoucherUpdatesReceiver checks for this same action string, so the two must be changed
        // together.
        intentFilter.addAction("com.dranotix.presence.action.UPDATE_AVAILABLE_TICKETS");
        zArr[26] = true;
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.voucherUpdatesReceiver, intentFilter);
        zArr[27] = true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        boolean[] zArr = $jacocoInit();
        super.onPause();
        zArr[28] = true;
        if (getContext() == null) {
            zArr[29] = true;
            return;
        }
        // Paired with the registration in onResume, so update broadcasts are delivered only while
        // the fragment is resumed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.voucherUpdatesReceiver);
        zArr[30] = true;
    }

    @Override // com.dranotix.presencesdk.event_tickets.TmxVoucherPagerContract.View
    public void displayVouchers(List<TmxEventTicketsResponseBody.EventTicket.AddedValue> vouchers, int lastViewedPosition) {
        boolean[] zArr = $jacocoInit();
        // A new adapter is built on every call, so all pages from the previous list are replaced.
        VoucherAdapter adapter = new VoucherAdapter(getContext(), vouchers);
        zArr[31] = true;
        this.mVoucherViewPager.setAdapter(adapter);
        zArr[32] = true;
        // A position past the new count is skipped, not clamped. Example: a last position of 3
        // with 2 vouchers is not applied, while a last position of 1 with 2 vouchers returns to
        // page 1.
        if (lastViewedPosition >= adapter.getCount()) {
            zArr[33] = true;
        } else {
            zArr[34] = true;
            this.mVoucherViewPager.setCurrentItem(lastViewedPosition);
            zArr[35] = true;
        }
        zArr[36] = true;
    }

    static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr == null) {
            zArr = Offline.getProbes(1686792884720214937L,
                    "com/dranotix/presencesdk/event_tickets/TmxVoucherPagerView", 41);
            $jacocoData = zArr;
        }
        return zArr;
    }

    /**
     * Builds one TmxVoucherView per page when the pager asks for it. The view itself is returned
     * as the page key, which isViewFromObject depends on.
     */
    private static class VoucherAdapter extends PagerAdapter {
        private static transient boolean[] $jacocoData;

        private Context context;
        private List<TmxEventTicketsResponseBody.EventTicket.AddedValue> vouchers;

        VoucherAdapter(Context context, List<TmxEventTicketsResponseBody.EventTicket.AddedValue> vouchers) {
            boolean[] zArr = $jacocoInit();
            this.context = context;
            this.vouchers = vouchers;
            zArr[0] = true;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public Object instantiateItem(ViewGroup container, int position) {
            boolean[] zArr = $jacocoInit();
            TmxVoucherView voucherView = new TmxVoucherView(this.context);
            zArr[1] = true;
            // ViewPager asks only for positions below getCount, which is 0 for a null list, so
            // vouchers is non-null here.
            TmxEventTicketsResponseBody.EventTicket.AddedValue voucher = this.vouchers.get(position);
            zArr[2] = true;
            voucherView.setTitle(voucher.label);
            zArr[3] = true;
            voucherView.setBarcode(voucher.barcode);
            zArr[4] = true;
            container.addView(voucherView);
            zArr[5] = true;
            return voucherView;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public void destroyItem(ViewGroup container, int position, Object object) {
            boolean[] zArr = $jacocoInit();
            // Removes the view that instantiateItem added, since that view was returned as the
            // key.
            container.removeView((View) object);
            zArr[6] = true;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public boolean isViewFromObject(View view, Object object) {
            boolean result;
            boolean[] zArr = $jacocoInit();
            // Compares by identity, which works because instantiateItem returns the page view
            // itself as the key.
            if (view == object) {
                result = true;
                zArr[7] = true;
            } else {
                result = false;
                zArr[8] = true;
            }
            zArr[9] = true;
            return result;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            boolean[] zArr = $jacocoInit();
            int count = 0;
            // Null and empty both give zero pages, so a model with no vouchers shows an empty
            // pager instead of throwing.
            if (this.vouchers == null) {
                zArr[10] = true;
                zArr[13] = true;
            } else if (this.vouchers.isEmpty()) {
                zArr[11] = true;
                zArr[13] = true;
            } else {
                count = this.vouchers.size();
                zArr[12] = true;
            }
            zArr[14] = true;
            return count;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr == null) {
                zArr = Offline.getProbes(5479380640637069976L,
                        "com/dranotix/presencesdk/event_tickets/TmxVoucherPagerView$VoucherAdapter", 15);
                $jacocoData = zArr;
            }
            return zArr;
        }
    }
}
