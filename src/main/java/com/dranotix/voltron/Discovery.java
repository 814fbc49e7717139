/*
 * Builds requests for a remote discovery web service and pairs each with a mapper that turns the
 * response into a data object. Each request method takes a mapper from the shared MapperProvider
 * and a Retrofit call from the lazily built DiscoveryApi, then wraps both in a NetworkCall through
 * RetrofitExecutor. The Retrofit call is created here but not executed. Id lists are joined into
 * one comma-separated query value. getDiscoveryIds differs from the rest by returning the raw
 * Retrofit call with no mapper.
 */
package com.dranotix.voltron;

import android.text.TextUtils;

import com.dranotix.voltron.datamodel.DiscoveryAttractionsContainerData;
import com.dranotix.voltron.datamodel.DiscoveryMultiAttractionImagesData;
import com.dranotix.voltron.datamodel.DiscoveryMultiEventImagesData;
import com.dranotix.voltron.datamodel.DiscoveryVenuesContainerData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventsContainerData;
import com.dranotix.voltron.exception.InitializationException;
import com.dranotix.voltron.internal.MapperProvider;
import com.dranotix.voltron.internal.datamapper.DiscoveryAttractionContainerMapper;
import com.dranotix.voltron.internal.datamapper.DiscoveryMultiAttractionImagesMapper;
import com.dranotix.voltron.internal.datamapper.DiscoveryMultiEventImagesMapper;
import com.dranotix.voltron.internal.datamapper.DiscoveryVenueContainerMapper;
import com.dranotix.voltron.internal.datamapper.event.DiscoveryEventContainerMapper;
import com.dranotix.voltron.internal.datamapper.event.DiscoveryEventDetailsMapper;
import com.dranotix.voltron.internal.response.DiscoveryAttractionsContainerResponse;
import com.dranotix.voltron.internal.response.DiscoveryMultiAttractionImageResponse;
import com.dranotix.voltron.internal.response.DiscoveryMultiEventImageResponse;
import com.dranotix.voltron.internal.response.DiscoveryVenuesContainerResponse;
import com.dranotix.voltron.internal.response.event.DiscoveryEventDetailsResponse;
import com.dranotix.voltron.internal.response.event.DiscoveryEventsContainerResponse;
import com.dranotix.voltron.query.EventSearchQuery;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class Discovery implements VoltronUnit {
    /**
     * Held per instance, so each Discovery builds and caches its own Retrofit client and disk
     * cache handle.
     */
    private final DiscoveryApiProvider apiProvider;
    /**
     * Supplies the response mappers for every request method below and is also handed out to
     * package code.
     */
    private final MapperProvider mapperProvider;
    private final String endpoint;
    private final String apikey;

    /**
     * endpoint and apikey are exposed only through the package getters; the request host and key
     * come from DiscoveryEndpointHelper.
     */
    public Discovery(String endpoint, String apikey) {
        this.apiProvider = new DiscoveryApiProvider();
        this.mapperProvider = new MapperProvider();
        this.endpoint = endpoint;
        this.apikey = apikey;
    }

    /**
     * Same as the two-argument form with endpoint set to an empty string.
     */
    public Discovery(String apikey) {
        this("", apikey);
    }

    /**
     * Returns the unit registered with Voltron rather than building one; the declared
     * InitializationException comes from that lookup.
     */
    public static Discovery getInstance() throws InitializationException {
        return Voltron.getUnit(Discovery.class);
    }

    String getEndpoint() {
        return endpoint;
    }

    String getApikey() {
        return apikey;
    }

    MapperProvider getMapperProvider() {
        return mapperProvider;
    }

    /**
     * Ids ["1", "2"] become the single query value id=1,2, sent with view=images. A null list
     * fails inside TextUtils.join, and an empty list sends an empty id.
     */
    public NetworkCall<DiscoveryMultiEventImagesData> getMultiEventImages(List<String> ids) {
        DiscoveryMultiEventImagesMapper mapper = mapperProvider.getDataMapper(DiscoveryMultiEventImagesMapper.class);
        Call<DiscoveryMultiEventImageResponse> call = apiProvider.getDiscoveryApi()
                .getMultiEventImages(TextUtils.join(",", ids), "images");
        return new NetworkCall<>(new RetrofitExecutor<>(mapper, call));
    }

    public NetworkCall<DiscoveryMultiAttractionImagesData> getMultiArtistImages(List<String> ids) {
        DiscoveryMultiAttractionImagesMapper mapper = mapperProvider.getDataMapper(DiscoveryMultiAttractionImagesMapper.class);
        Call<DiscoveryMultiAttractionImageResponse> call = apiProvider.getDiscoveryApi()
                .getMultiAttractionImages(TextUtils.join(",", ids), "images");
        return new NetworkCall<>(new RetrofitExecutor<>(mapper, call));
    }

    /**
     * Uses the non-legacy attractions path and passes size through unchanged as the size query
     * value.
     */
    public NetworkCall<DiscoveryMultiAttractionImagesData> getDiscoveryMultiArtistImges(List<String> ids, int size) {
        DiscoveryMultiAttractionImagesMapper mapper = mapperProvider.getDataMapper(DiscoveryMultiAttractionImagesMapper.class);
        Call<DiscoveryMultiAttractionImageResponse> call = apiProvider.getDiscoveryApi()
                .getDiscoveryMultiAttractionImages(TextUtils.join(",", ids), "images", size);
        return new NetworkCall<>(new RetrofitExecutor<>(mapper, call));
    }

    /**
     * Retrofit sends the flag as a verifiedFanCache header with the text true or false. Ids are
     * comma-joined, and extensions is fixed to ticketmaster.
     */
    public NetworkCall<DiscoveryEventsContainerData> getEventDetails(List<String> legacyEventIds,
            boolean enableVerifiedFanCache) {
        DiscoveryEventContainerMapper mapper = mapperProvider.getDataMapper(DiscoveryEventContainerMapper.class);
        Call<DiscoveryEventsContainerResponse> call = apiProvider.getDiscoveryApi()
                .getEventDetails(enableVerifiedFanCache, TextUtils.join(",", legacyEventIds), "ticketmaster");
        return new NetworkCall<>(new RetrofitExecutor<>(mapper, call));
    }

    /**
     * Sends the header as false.
     */
    public NetworkCall<DiscoveryEventsContainerData> getEventDetails(List<String> legacyEventIds) {
        return getEventDetails(legacyEventIds, false);
    }

    /**
     * The id is sent exactly as given, without any joining.
     */
    public NetworkCall<DiscoveryAttractionsContainerData> getAttractionDetails(String id) {
        DiscoveryAttractionContainerMapper mapper = mapperProvider.getDataMapper(DiscoveryAttractionContainerMapper.class);
        Call<DiscoveryAttractionsContainerResponse> call = apiProvider.getDiscoveryApi().getAttractionDetails(id, "ticketmaster");
        return new NetworkCall<>(new RetrofitExecutor<>(mapper, call));
    }

    public NetworkCall<DiscoveryVenuesContainerData> getVenueDetails(String id) {
        DiscoveryVenueContainerMapper mapper = mapperProvider.getDataMapper(DiscoveryVenueContainerMapper.class);
        Call<DiscoveryVenuesContainerResponse> call = apiProvider.getDiscoveryApi()
                .getVenueDetails(id, "ticketmaster");
        return new NetworkCall<>(new RetrofitExecutor<>(mapper, call));
    }

    /**
     * Each map entry becomes one query parameter on the non-legacy events path.
     */
    public NetworkCall<DiscoveryEventsContainerData> getEventsList(Map<String, String> queryParams) {
        DiscoveryEventContainerMapper mapper = mapperProvider.getDataMapper(DiscoveryEventContainerMapper.class);
        Call<DiscoveryEventsContainerResponse> call = apiProvider.getDiscoveryApi().getEventsList(queryParams);
        return new NetworkCall<>(new RetrofitExecutor<>(mapper, call));
    }

    /**
     * The id goes into the URL path rather than a query value, and this overload yields
     * single-event details.
     */
    public NetworkCall<DiscoveryEventDetailsData> getEventDetails(String id) {
        DiscoveryEventDetailsMapper mapper = mapperProvider.getDataMapper(DiscoveryEventDetailsMapper.class);
        Call<DiscoveryEventDetailsResponse> call = apiProvider.getDiscoveryApi()
                .getEventDetails(id, "ticketmaster", "internal");
        return new NetworkCall<>(new RetrofitExecutor<>(mapper, call));
    }

    /**
     * The caller must execute or enqueue this call itself and then read the string list directly.
     */
    public retrofit2.Call<List<String>> getDiscoveryIds(List<String> ids) {
         return apiProvider.getDiscoveryApi().getDiscoverIds(getStringFromList(ids));
    }

    /**
     * Page size equals the id count, so three ids give a page size of three, leaving room for one
     * result per id.
     */
    public NetworkCall<DiscoveryEventsContainerData> getEventsList(List<String> ids) {
        return getEventsList(EventSearchQuery.builder()
                .setEventIds(ids)
                .setPageSize(ids.size())
                .build()
                .queryMap());
    }

    private String getStringFromList(List<String> ids){
        return TextUtils.join(",", ids);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Endpoint {
        int ENDPOINT_PRODUCTION = 0;
        int ENDPOINT_INTQA = 1;
        int ENDPOINT_PRE_PROD = 2;
    }
}
