/*
 * A fragment that lists the credit cards from a resale posting policy and lets the user add a
 * card, open one, or pick the card used for clawback. At view creation, cards come from the
 * "posting_policy" argument and go into a TmxAddRefundCreditCardAdapter. A presenter built in
 * onCreate is started once the view exists. Later updates arrive through showCards and
 * showProgress. Row taps return through CardListener: card taps and the add button go to the host
 * activity as PaymentAccounts, while clawback changes go to the presenter after a connectivity
 * check.
 */
package com.dranotix.presencesdk.resale;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.TmxToast;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class TmxAddRefundAccountView extends Fragment implements ToolbarChanger, TmxAddRefundCreditCardAdapter.CardListener {

    private static final String TAG = TmxAddRefundAccountView.class.getSimpleName();
    private RecyclerView cardsRecyclerView;
    private TmxAddRefundAccountPresenter mPresenter;
    private PaymentAccounts mCallback;
    private TmxAddRefundCreditCardAdapter adapter;
    private List<View> widgetsToSetFont = new ArrayList<>();
    private ProgressDialog progressDialog;

    /**
     * A null bundle leaves the fragment without arguments, so onCreateView shows no cards until
     * showCards is called.
     */
    public static TmxAddRefundAccountView newInstance(Bundle bundle) {
        TmxAddRefundAccountView view = new TmxAddRefundAccountView();
        if (bundle != null) {
            view.setArguments(bundle);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TmxAddRefundAccountModel model = new TmxAddRefundAccountModel(getContext());
        // The presenter is built here, before any view exists, so that onViewCreated can start it.
        mPresenter = new TmxAddRefundAccountPresenter(this,model);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement PaymentAccounts. If the cast fails, the error is
            // logged and mCallback stays null.
            mCallback = (PaymentAccounts) context;
        } catch (ClassCastException e) {
            Log.e(TAG, "Parent must implement the PaymentAccountsInterface", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.presence_sdk_fragment_refund_account, container, false);

        final AppCompatButton btnAddCreditCard = view.findViewById(R.id.presence_sdk_btn_refund_add_credit_card);
        btnAddCreditCard.setOnClickListener(AddCardListener);

        cardsRecyclerView = view.findViewById(R.id.presence_sdk_rv_refund_cards_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        cardsRecyclerView.setLayoutManager(layoutManager);
        cardsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));
        Bundle args = getArguments();
        // Without a "posting_policy" argument, adapter stays null and the list is empty until
        // showCards creates the adapter.
        if (args != null && args.containsKey("posting_policy")) {
            TmxResalePostingPolicyHostResponseBody.HostPostingPolicy postingPolicy = args.getParcelable("posting_policy");
            if (postingPolicy != null) {
                List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard> listOfCards = postingPolicy.mCreditCards;
                adapter = new TmxAddRefundCreditCardAdapter(listOfCards,this);
                cardsRecyclerView.setAdapter(adapter);
            }
        }

        // widgetsToSetFont is a field that outlives each view, so it is emptied first to drop
        // views from an earlier inflation.
        widgetsToSetFont.clear();
        widgetsToSetFont.add(btnAddCreditCard);
        widgetsToSetFont.add(view.findViewById(R.id.presence_sdk_refund_account_explanation));
        widgetsToSetFont.add(view.findViewById(R.id.presence_sdk_refund_account_title));
        TypeFaceUtil.setTypeFace(widgetsToSetFont);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TmxSetupPaymentAccountView) getActivity()).setActionBarTitle(getString(R.string.presence_sdk_add_a_refund_account));
        // start runs after onCreateView has set cardsRecyclerView, which showCards relies on.
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any progress dialog still open is dismissed when the fragment's view goes away.
        showProgress(false);
    }

    @Override
    public String getTitle() {
        return getString(R.string.presence_sdk_add_a_refund_account);
    }

    @Override
    public int getIcon() {
        return R.drawable.presence_sdk_ic_cancel_white;
    }

    @Override
    public void onCardClicked(TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard creditCard) {
        // Opening a card is handled by the host activity, not the presenter.
        mCallback.onClickUpdateCreditCard(creditCard);
    }

    @Override
    public void onClawbackChanged(TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard creditCard) {
        // When offline, a toast is shown and the presenter is never asked to change the clawback
        // card.
        if (!TmxNetworkUtil.isDeviceConnected(getContext())) {
            TmxToast.showLong(getContext(), R.string.presence_sdk_tmx_error_view_offline_error);
            return;
        }
        mPresenter.changeClawback(getContext(), creditCard);
    }

    /**
     * Contract the host context must implement, so that adding and updating cards are handled
     * there.
     */
    interface PaymentAccounts {
        void onClickAddCreditCard();
        void onClickUpdateCreditCard(TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard creditCard);
    }

    private final View.OnClickListener AddCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallback.onClickAddCreditCard();
        }
    };

    /**
     * When active is true and a dialog is already showing, nothing happens, so repeated calls
     * never stack dialogs. The dialog has a transparent background, cannot be cancelled and shows
     * only the progress bar layout.
     */
    void showProgress(boolean active) {
        if (active) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(getContext(), null, null, false, true);
                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.presence_sdk_progress_bar);
            }
        } else {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
        }
    }

    /**
     * The first call without an adapter creates one. Later calls reattach the existing adapter,
     * hand it the new list (which also recomputes its checked row), then redraw every row.
     */
    void showCards(List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard> creditCardList) {
        if (adapter==null) {
            adapter = new TmxAddRefundCreditCardAdapter(creditCardList,this);
            cardsRecyclerView.setAdapter(adapter);
        } else {
            cardsRecyclerView.setAdapter(adapter);
            adapter.setCreditCardList(creditCardList);
            adapter.notifyDataSetChanged();
        }
    }
}
