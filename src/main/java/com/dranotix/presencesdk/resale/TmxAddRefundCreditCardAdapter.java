/*
 * A RecyclerView adapter that shows one row per credit card, with a radio button visible and
 * checked only on the row at checkedPosition. Tapping a row's name asks the listener to make that
 * card the clawback card, unless the row is already checked. Tapping its digits reports the card
 * as clicked. The adapter never moves the selection by itself; checkedPosition changes only when
 * setCreditCardList receives a list with different flags.
 */
package com.dranotix.presencesdk.resale;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class TmxAddRefundCreditCardAdapter extends RecyclerView.Adapter<TmxAddRefundCreditCardAdapter.CardHolder> {

    private List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard> creditCardList;
    private CardListener cardListener;
    /**
     * The row whose radio button is shown and checked. It defaults to 0 when no card has been
     * flagged.
     */
    private int checkedPosition;

    TmxAddRefundCreditCardAdapter(List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard> creditCardList, CardListener cardListener) {
        this.cardListener = cardListener;
        setCreditCardList(creditCardList);
    }

    /**
     * checkedPosition becomes the index of the first card with mIsClawback set. For example, flags
     * [false, true, true] give 1. If no card is flagged, the previous value stays, starting at 0.
     * A null list counts as empty, as the policy may hold no card list.
     */
    void setCreditCardList(List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard> creditCardList) {
        this.creditCardList = creditCardList;
        if (creditCardList == null) return;

        for (TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard creditCard : creditCardList) {
            if (creditCard.mIsClawback) {
                checkedPosition = creditCardList.indexOf(creditCard);
                break;
            }
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.presence_sdk_refund_card_item, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // Assumes a non-null list whenever rows exist, which getItemCount guarantees by returning
        // 0 for null.
        TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard card = creditCardList.get(position);
        holder.clawback.setChecked(position == checkedPosition);
        // Unchecked rows use INVISIBLE rather than GONE, so every row keeps the same layout space
        // for the button.
        holder.clawback.setVisibility(position == checkedPosition ? View.VISIBLE : View.INVISIBLE);
        if (TextUtils.isEmpty(card.mType)) {
            holder.lastDigits.setText("");
        } else if (!TextUtils.isEmpty(card.mLastFour)) {
            holder.lastDigits.setText(String.format("%s***%s", card.mType, card.mLastFour));
        } else {
            holder.lastDigits.setText("");
        }
    }

    @Override
    public int getItemCount() {
        if (creditCardList == null) return 0;
        return creditCardList.size();
    }

    class CardHolder extends RecyclerView.ViewHolder {

        AppCompatRadioButton clawback;
        AppCompatTextView accountName, lastDigits;

        CardHolder(View itemView) {
            super(itemView);
            clawback = itemView.findViewById(R.id.presence_sdk_rb_clawback);
            lastDigits = itemView.findViewById(R.id.presence_sdk_tv_refund_account_last_digits);
            accountName = itemView.findViewById(R.id.presence_sdk_tv_refund_account_name);

            accountName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already checked row sends nothing. The listener only receives
                    // the card; it does not update checkedPosition.
                    if (checkedPosition == getAdapterPosition()) return;
                    if (cardListener == null) return;
                    // NO_POSITION means the holder is no longer bound to a row, for example while
                    // a refresh is in progress, so there is no card to report.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    cardListener.onClawbackChanged(creditCardList.get(getAdapterPosition()));
                }
            });

            lastDigits.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardListener == null) return;
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    cardListener.onCardClicked(creditCardList.get(getAdapterPosition()));
                }
            });

            // Fonts are set once per holder at creation, not on each bind.
            List<View> widgetsToSetFont = new ArrayList<>();
            widgetsToSetFont.add(clawback);
            widgetsToSetFont.add(lastDigits);
            widgetsToSetFont.add(accountName);
            TypeFaceUtil.setTypeFace(widgetsToSetFont);
        }
    }

    /**
     * Implemented by TmxAddRefundAccountView, which sends card clicks to its host activity and
     * clawback changes to its presenter.
     */
    interface CardListener {
        void onCardClicked(TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard creditCard);

        void onClawbackChanged(TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard creditCard);
    }
}
