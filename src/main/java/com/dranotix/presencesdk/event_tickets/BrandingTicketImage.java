/*
 * Builds a ticket header view from a TicketImageData by inflating a layout and filling it: the
 * event image and an optional sponsor image are loaded with Picasso, while the name, description,
 * streaming flag and third-party order state go to inherited helpers. If the event image fails to
 * load, a placeholder appears, the image is resized to a fixed ratio and the sponsor image is
 * hidden. Only the data constructor fills the view; the attribute constructors just call super.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dranotix.presencesdk.R;

public class BrandingTicketImage extends BaseTicketImage {

    /**
     * Tag shared by event-image requests so they can be paused or cancelled together through
     * Picasso's tag methods.
     */
    public static String BRANDING_EVENT_IMAGE_TAG = "BRANDING_EVENT_IMAGE_TAG";

    public BrandingTicketImage(final Context context,
                               final TicketImageData headerViewData) {
        super(context);
        init(headerViewData);
    }

    public BrandingTicketImage(final Context context, final AttributeSet attrs) {
        super(context, attrs);


    }

    public BrandingTicketImage(final Context context,
                               final AttributeSet attrs,
                               final int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    private void init(final TicketImageData imageData) {
        // Inflation has to come first: the lookups below return null before it, and each helper
        // then returns without showing anything.
        inflate(getContext(), R.layout.presence_sdk_fragment_branding_ticket_image, this);
        showEventImage(imageData.getEventImage());
        showSponsorImage(imageData.getSponsorImage());
        showEventDetails(imageData.getEventName(), imageData.getEventDescription(),
                imageData.isStreamingEvent());
        showOverlayForState(imageData.getThirdPartyOrderState());
    }

    private void showEventImage(final String headerImage) {
        final ImageView mEventImage = (ImageView) findViewById(R.id.presence_sdk_iv_event_image);
        if (mEventImage == null) {
            return;
        }
        // On failure Picasso shows the placeholder drawable and then calls onError, which reshapes
        // the view for that placeholder.
        Picasso.get()
                .load(headerImage)
                .tag(BRANDING_EVENT_IMAGE_TAG)
                .error(R.drawable.presence_sdk_placeholder_event_image)
                .into(mEventImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        // no-op
                    }

                    @Override
                    public void onError(final Exception e) {
                        scaleEventImage(mEventImage);
                        hideSponsorImage();
                    }
                });
    }

    private void showSponsorImage(final String sponsorImageUrl) {

        // A null or empty URL leaves the sponsor view at its layout-defined visibility and starts
        // no load.
        if (TextUtils.isEmpty(sponsorImageUrl)) {
            return;
        }
        ImageView ivSponsorImage = (ImageView) findViewById(R.id.presence_sdk_iv_sponsor_image);
        if (ivSponsorImage == null) {
            return;
        } else {
            ivSponsorImage.setVisibility(VISIBLE);
            Picasso.get()
                    .load(sponsorImageUrl)
                    .into(ivSponsorImage);
        }

    }

    private void scaleEventImage(final ImageView eventImage) {
        // The cast requires the image's parent to be a ConstraintLayout; any other parent throws
        // ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) eventImage.getLayoutParams();
        params.dimensionRatio = getContext().getResources()
                .getString(R.string.presence_sdk_ticket_image_demension_ratio);

        // A height of 0 is match-constraint in ConstraintLayout, so the height is derived from the
        // width through the ratio set above.
        eventImage.getLayoutParams().height = 0;

    }


    private void hideSponsorImage() {

        ImageView sponsorImage = (ImageView) findViewById(R.id.presence_sdk_iv_sponsor_image);
        if (sponsorImage == null) {
            return;
        } else {
            sponsorImage.setVisibility(GONE);

        }

    }

}
