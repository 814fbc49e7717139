/*
 * Holds posting-policy data in one process-wide instance: the raw host and Archtics policy lists,
 * five price strings, a price guidance string and a dirty flag that callers set and read. The
 * pricing setters walk a policy list and overwrite each price field whenever an entry supplies a
 * non-null amount, so the last such entry wins per field and fields that no entry supplies keep
 * their earlier values. Host and Archtics pricing write the same fields, so the later call
 * decides. No method here clears the fields once they are set.
 */
package com.dranotix.presencesdk.resale.posting;

import com.dranotix.presencesdk.resale.TmxResalePostingPolicyArchticsResponseBody;
import com.dranotix.presencesdk.resale.TmxResalePostingPolicyHostResponseBody;

import java.util.List;

public class PostingPolicyCache {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static PostingPolicyCache mPostingPolicyCache;
    /**
     * Stored as the reference handed to the setters, so later changes the caller makes to that
     * list show through here.
     */
    private List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> mTmxResalePostingPolicyArchticsResponseBody;
    private List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> mTmxResalePostingPolicyHostResponseBody;
    /**
     * Each price field is null until a pricing setter finds an amount for it.
     */
    private String mMinPrice;
    private String mMaxPrice;
    private String mMinListingPrice;
    private String mMaxListingPrice;
    private String mFixedPriceListing;
    private String mPriceGuidance;
    /**
     * Only stored and returned here; no method of this class sets or checks it on its own.
     */
    private boolean mIsDirty;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PostingPolicyCache() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances; the setters and
     * getters are not synchronized.
     */
    public static synchronized PostingPolicyCache getInstance() {
        if (mPostingPolicyCache == null) {
            mPostingPolicyCache = new PostingPolicyCache();
        }

        return mPostingPolicyCache;
    }

    public void setIsDirty(boolean isDirty) {
        mIsDirty = isDirty;
    }

    public boolean getIsDirty() {
        return mIsDirty;
    }

    public String getMinPrice() {
        return mMinPrice;
    }

    public String getMaxPrice() {
        return mMaxPrice;
    }

    public String getMinListingPrice() {
        return mMinListingPrice;
    }

    public String getMaxListingPrice() {
        return mMaxListingPrice;
    }

    public String getFixedPriceListing() {
        return mFixedPriceListing;
    }

    public String getPriceGuidance() {
        return mPriceGuidance;
    }

    public List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> getPostingPolicyArchtics() {
        return mTmxResalePostingPolicyArchticsResponseBody;
    }

    public List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> getPostingPolicyHost() {
        return mTmxResalePostingPolicyHostResponseBody;
    }

    // will set host posting policy on this cache
    public void setHostPostingPolicy(List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> hostPostingPolicy) {
        mTmxResalePostingPolicyHostResponseBody = hostPostingPolicy;
    }

    // will set archtics posting policy on this cache
    public void setArchticsPostingPolicy(List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> archticsPostingPolicy) {
        mTmxResalePostingPolicyArchticsResponseBody = archticsPostingPolicy;
    }

    // will store all Archtics prices from the posting policy list in this cache
    public void setArchticsPricing(List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> archticsPostingPolicyList) {
        // Example: entries with minimum amounts "10" then "20" leave the min price at "20"; if the
        // second entry had no minimum, "10" would stay.
        for (TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy ticketPostingPolicy : archticsPostingPolicyList) {

            // An entry with no posting policy contributes nothing, even if it carries other data.
            if (ticketPostingPolicy.mPostingPolicy == null) {
                continue;
            }

            // Both the price object and its amount must be non-null, so a missing amount never
            // erases an earlier value.
            if (ticketPostingPolicy.mPostingPolicy.mMinimumPrice != null && ticketPostingPolicy.mPostingPolicy.mMinimumPrice.mAmount != null) {
                mMinPrice = ticketPostingPolicy.mPostingPolicy.mMinimumPrice.mAmount;
            }
            if (ticketPostingPolicy.mPostingPolicy.mMaximumPrice != null && ticketPostingPolicy.mPostingPolicy.mMaximumPrice.mAmount != null) {
                mMaxPrice = ticketPostingPolicy.mPostingPolicy.mMaximumPrice.mAmount;
            }
            if (ticketPostingPolicy.mPostingPolicy.mMinimumListingPrice != null && ticketPostingPolicy.mPostingPolicy.mMinimumListingPrice.mAmount != null) {
                mMinListingPrice = ticketPostingPolicy.mPostingPolicy.mMinimumListingPrice.mAmount;
            }
            if (ticketPostingPolicy.mPostingPolicy.mMaximumListingPrice != null && ticketPostingPolicy.mPostingPolicy.mMaximumListingPrice.mAmount != null) {
                mMaxListingPrice = ticketPostingPolicy.mPostingPolicy.mMaximumListingPrice.mAmount;
            }
            if (ticketPostingPolicy.mPostingPolicy.mFixedListingPrice != null && ticketPostingPolicy.mPostingPolicy.mFixedListingPrice.mAmount != null) {
                mFixedPriceListing = ticketPostingPolicy.mPostingPolicy.mFixedListingPrice.mAmount;
            }
        }
    }

    // will store all Host prices from the posting policy list in this cache
    public void setHostPricing(List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> hostPostingPolicyList) {
        // Same overwrite rule as the Archtics method, writing the same fields, so after calling
        // both, each field holds the value from whichever call ran last and supplied it.
        for (TmxResalePostingPolicyHostResponseBody.HostPostingPolicy ticketPostingPolicy : hostPostingPolicyList) {

            if (ticketPostingPolicy.mPostingPolicy == null) {
                continue;
            }

            if (ticketPostingPolicy.mPostingPolicy.mMinimumPrice != null && ticketPostingPolicy.mPostingPolicy.mMinimumPrice.mAmount != null) {
                mMinPrice = ticketPostingPolicy.mPostingPolicy.mMinimumPrice.mAmount;
            }
            if (ticketPostingPolicy.mPostingPolicy.mMaximumPrice != null && ticketPostingPolicy.mPostingPolicy.mMaximumPrice.mAmount != null) {
                mMaxPrice = ticketPostingPolicy.mPostingPolicy.mMaximumPrice.mAmount;
            }
            if (ticketPostingPolicy.mPostingPolicy.mMinimumListingPrice != null && ticketPostingPolicy.mPostingPolicy.mMinimumListingPrice.mAmount != null) {
                mMinListingPrice = ticketPostingPolicy.mPostingPolicy.mMinimumListingPrice.mAmount;
            }
            if (ticketPostingPolicy.mPostingPolicy.mMaximumListingPrice != null && ticketPostingPolicy.mPostingPolicy.mMaximumListingPrice.mAmount != null) {
                mMaxListingPrice = ticketPostingPolicy.mPostingPolicy.mMaximumListingPrice.mAmount;
            }
            if (ticketPostingPolicy.mPostingPolicy.mFixedListingPrice != null && ticketPostingPolicy.mPostingPolicy.mFixedListingPrice.mAmount != null) {
                mFixedPriceListing = ticketPostingPolicy.mPostingPolicy.mFixedListingPrice.mAmount;
            }

        }
    }

    // will store the price guidance (market sell price) from the posting policy list in this cache
    public void setArchticsPricesGuidance(List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> archticsPostingPolicyList) {
        // Only the market sell price is read; the posting policy of each entry is ignored here.
        for (TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy ticketPostingPolicy : archticsPostingPolicyList) {
            if (ticketPostingPolicy.mMarketSellPrice == null) {
                continue;
            }
            // The amount is copied even when null, so a later entry with a market price object but
            // no amount resets the guidance to null.
            mPriceGuidance = ticketPostingPolicy.mMarketSellPrice.mAmount;
        }
    }

}
