package com.dranotix.voltron;

import com.dranotix.voltron.internal.response.DiscoveryAttractionsContainerResponse;
import com.dranotix.voltron.internal.response.DiscoveryMultiAttractionImageResponse;
import com.dranotix.voltron.internal.response.DiscoveryMultiEventImageResponse;
import com.dranotix.voltron.internal.response.DiscoveryVenuesContainerResponse;
import com.dranotix.voltron.internal.response.event.DiscoveryEventDetailsResponse;
import com.dranotix.voltron.internal.response.event.DiscoveryEventsContainerResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface DiscoveryApi {

    /**
     * Method to get a list of events with a multi event images response
     *
     * @return DiscoveryMultiEventImageResponse
     */
    @GET("discovery/v2/events/legacy")
    Call<DiscoveryMultiEventImageResponse> getMultiEventImages(@Query("id") String ids,
                                                               @Query("view") String view);

    /**
     * Method to get a list of events
     *
     * @return DiscoveryEventsContainerResponse
     */
    @GET("discovery/v2/events/legacy")
    Call<DiscoveryEventsContainerResponse> getEventDetails(@Header("verifiedFanCache") boolean enableVerifiedFanCache,
                                                           @Query("id") String ids,
                                                           @Query("extensions") String extensions);

    /**
     * Method to get a list of events
     *
     * @return DiscoveryEventsContainerResponse
     */
    @GET("discovery/v2/events")
    Call<DiscoveryEventsContainerResponse> getEventsList(@QueryMap Map<String, String> queryParams);


    /**
     * Method to get the details of a single event
     *
     * @return DiscoveryEventDetailsResponse
     */
    @GET("discovery/v2/events/ticketmaster-us/{id}.json")
    Call<DiscoveryEventDetailsResponse> getEventDetails(@Path("id") String id,
                                                        @Query("extensions") String extensions,
                                                        @Query("view") String view);

    /**
     * Method to get a list of attractions.
     *
     * @return DiscoveryAttractionsContainerResponse
     */
    @GET("discovery/v2/attractions/legacy")
    Call<DiscoveryAttractionsContainerResponse> getAttractionDetails(@Query("id") String id,
                                                                     @Query("extensions") String extensions);

    /**
     * Method to get a list of venues.
     *
     * @return DiscoveryVenuesContainerResponse
     */
    @GET("discovery/v2/venues/legacy")
    Call<DiscoveryVenuesContainerResponse> getVenueDetails(@Query("id") String id,
                                                           @Query("extensions") String extensions);

    /**
     * Method to get a list of attractions with a multi attraction response.
     *
     * @return DiscoveryMultiAttractionImageResponse
     */
    @GET("discovery/v2/attractions/legacy")
    Call<DiscoveryMultiAttractionImageResponse> getMultiAttractionImages(@Query("id") String ids,
                                                                         @Query("view") String view);

    /**
     * Because size is an int, it is always sent, including 0.
     */
    @GET("discovery/v2/attractions")
    Call<DiscoveryMultiAttractionImageResponse> getDiscoveryMultiAttractionImages(@Query("id") String ids,
            @Query("view") String view, @Query("size") int size);

    /**
     * The body is a bare JSON array of strings, converted by the Gson converter.
     */
    @GET("discovery/v2/ids/ticketmaster.json")
    Call<List<String>> getDiscoverIds(@Query("id") String ids);
}
