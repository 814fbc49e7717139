/*
 * Immutable holder for what a ticket image needs: flags, event text, image URLs, third-party order
 * state and promoter branding. Everything is set once in the constructor and read through getters.
 * getPromoterBrandingLogo is the only getter that works out a value; it chooses among the branding
 * URLs.
 */
package com.dranotix.presencesdk.event_tickets;

import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;

class TicketImageData {
    private final boolean mIsBrandingTicket;
    private final String mEventName;
    private final String mEventDescription;
    private final String mEventImage;
    private final String mSponsorImage;
    private final TmxSingleTicketPresenter.ThirdPartyOrderState mThirdPartyOrderState;
    private final boolean mShowTMVerifiedLogo;
    private final boolean mStreamingEvent;
    /**
     * Checked for null in getPromoterBrandingLogo before its URLs are read.
     */
    private final TmxEventListResponseBody.PromoterBranding mPromoterBranding;

    /**
     * Stores each argument as given, with no checks or copies.
     */
    public TicketImageData(
            boolean isBrandingTicket,
            String eventName,
            String eventDescription,
            String eventImage,
            String sponsorImage,
            TmxSingleTicketPresenter.ThirdPartyOrderState thirdPartyOrderState,
            boolean showTMVerifiedLogo,
            boolean isStreamingEvent,
            TmxEventListResponseBody.PromoterBranding promoterBranding            ) {
        mIsBrandingTicket = isBrandingTicket;
        mEventName = eventName;
        mEventDescription = eventDescription;
        mEventImage = eventImage;
        mSponsorImage = sponsorImage;
        mThirdPartyOrderState = thirdPartyOrderState;
        mShowTMVerifiedLogo = showTMVerifiedLogo;
        mStreamingEvent = isStreamingEvent;
        mPromoterBranding = promoterBranding;
    }

    public boolean isBrandingTicket() {
        return mIsBrandingTicket;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getEventDescription() {
        return mEventDescription;
    }

    public String getEventImage() {
        return mEventImage;
    }

    public String getSponsorImage() {
        return mSponsorImage;
    }

    public TmxSingleTicketPresenter.ThirdPartyOrderState getThirdPartyOrderState() {
        return mThirdPartyOrderState;
    }

    public boolean showTMVerifiedLogo() {
        return mShowTMVerifiedLogo;
    }

    public boolean isStreamingEvent() {
        return mStreamingEvent;
    }

    /**
     * Returns the first non-null URL in the order brandedUrl3, brandedUrl2, brandedUrl1, so the
     * highest-numbered one wins. For example, if brandedUrl3 is null and both brandedUrl2 and
     * brandedUrl1 are set, brandedUrl2 is returned.
     */
    public String getPromoterBrandingLogo() {
        // Never reassigned, so the method returns null when there is no branding or when all three
        // URLs are null.
        String logo = null;
         if (mPromoterBranding != null) {
             if (mPromoterBranding.brandedUrl3 != null) {
                return mPromoterBranding.brandedUrl3;
             } else if (mPromoterBranding.brandedUrl2 != null) {
                return mPromoterBranding.brandedUrl2;
             } else if (mPromoterBranding.brandedUrl1 != null) {
                return mPromoterBranding.brandedUrl1;
             }
         }

         return logo;
    }

}
