/*
 * Custom view that inflates the ticket image layout, loads the event image, and fills the event
 * name, description, streaming flag and third-party order overlay from a TicketImageData. Only the
 * data constructor inflates and fills the view; the attribute-set constructors leave it empty.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.ImageViewKt;

public class TicketImage extends BaseTicketImage {

    public TicketImage(Context context, TicketImageData ticketImageData) {
        super(context);
        // Runs after super so that getContext is available for inflate.
        init(ticketImageData);
    }

    public TicketImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param ticketImageData Contains all the data classes. e.g: logo url
     */
    private void init(TicketImageData ticketImageData) {
        inflate(getContext(), R.layout.presence_sdk_fragment_ticket_include_image, this);
        showEventImage(ticketImageData.getEventImage());
        // showEventDetails and showOverlayForState are inherited rather than defined in this
        // class.
        showEventDetails(
                ticketImageData.getEventName(),
                ticketImageData.getEventDescription(),
                ticketImageData.isStreamingEvent()
        );
        showOverlayForState(ticketImageData.getThirdPartyOrderState());
    }

    /**
     * @param eventImageUrl Contains the event image url
     */
    private void showEventImage(String eventImageUrl){
        ImageView eventImage = (ImageView) findViewById(R.id.presence_sdk_iv_event_image);

        // If the inflated layout has no event image view, loading is skipped instead of throwing.
        if (eventImage == null)
            return;

        // Picasso.get supplies the shared instance, and the placeholder drawable is passed along
        // with the URL.
        ImageViewKt.loadWithPicasso(eventImage, Picasso.get(), eventImageUrl, R.drawable.presence_sdk_placeholder_event_image);
    }
}
