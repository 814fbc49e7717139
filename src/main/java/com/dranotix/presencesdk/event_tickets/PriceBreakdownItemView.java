/*
 * Shows one line of a price breakdown as a description and a formatted amount side by side.
 * Callers fill it with bind, and setTotalStyle turns both texts bold for a total line.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.CurrencyExtKt;

import java.util.Locale;

public class PriceBreakdownItemView extends LinearLayout {
    private TextView priceDescription;
    private TextView priceValue;

    public PriceBreakdownItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Inflating with this view as the root attaches the layout's children here. The lookups
        // below then find the two text views.
        View itemView = inflate(getContext(), R.layout.presence_sdk_fragment_ticketdetailsitem_price_item, this);
        priceDescription = itemView.findViewById(R.id.presence_sdk_tv_price_description);
        priceValue = itemView.findViewById(R.id.presence_sdk_tv_price_value);
    }

    public void bind(String title, String currencyCode, double convertedPrice) {
        priceDescription.setText(title);
        // The currency helper gets the code, the value's plain string form, and the value with two
        // decimals in the device locale. For example, 12.5 becomes "12.50", or "12,50" in
        // comma-decimal locales.
        String formattedPrice = CurrencyExtKt.getFormattedPriceWithCurrencyByLocale(currencyCode, String.valueOf(convertedPrice), String.format(Locale.getDefault(), "%.2f", convertedPrice));
        priceValue.setText(formattedPrice);
    }

    public void setTotalStyle() {
        // Keeps each view's current typeface and adds the bold style.
        priceDescription.setTypeface(priceDescription.getTypeface(), Typeface.BOLD);
        priceValue.setTypeface(priceValue.getTypeface(), Typeface.BOLD);
    }
}
