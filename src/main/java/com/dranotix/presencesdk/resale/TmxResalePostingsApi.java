package com.dranotix.presencesdk.resale;

/**
 * Creates a posting, or changes the price of one.
 */
interface TmxResalePostingsApi {
    void initiateResale(TmxResalePostingsApiImpl.RequestParameters requestParameters);

    void updateResale(TmxResalePostingsApiImpl.RequestParameters requestParameters);
}
