/*
 * Builds DiscoveryVenuesContainerData for one page of venue results. The embedded venue list is
 * converted by DiscoveryVenueDetailsMapper.mapSerializedArrayResponse, and the pagination block by
 * DiscoveryPaginationMapper. Both helpers are taken from the inherited mapperProvider on each
 * call. mapResponse unwraps a retrofit Response and forwards the body here.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.DiscoveryVenuesContainerData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.DiscoveryVenueDetailsResponse;
import com.dranotix.voltron.internal.response.DiscoveryVenuesContainerResponse;
import com.dranotix.voltron.internal.response.common.DiscoveryPaginationResponse;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoveryVenueContainerMapper extends DataMapper {
    /**
     * Shared coverage probe array, created lazily by $jacocoInit.
     */
    private static transient boolean[] $jacocoData;

    public DiscoveryVenueContainerMapper() {
        super();
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    @Override
    public Object mapResponse(Object object) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryVenuesContainerData mapResponse = mapResponse((Response<DiscoveryVenuesContainerResponse>) ((Response) object));
        $jacocoInit[8] = true;
        return mapResponse;
    }

    /**
     * The Response must be non-null, and its body must be non-null too, because the mapper below
     * reads fields of the body without checks.
     */
    public DiscoveryVenuesContainerData mapResponse(Response<DiscoveryVenuesContainerResponse> venuesContainerResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryVenuesContainerData mapSerializedResponse = mapSerializedResponse(venuesContainerResponse.body());
        $jacocoInit[1] = true;
        return mapSerializedResponse;
    }

    /**
     * Requires non-null venuesEmbedded and pagination on the container, since both are
     * dereferenced directly.
     */
    public DiscoveryVenuesContainerData mapSerializedResponse(DiscoveryVenuesContainerResponse venueContainer) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryPaginationMapper discoveryPaginationMapper = this.mapperProvider.getDataMapper(DiscoveryPaginationMapper.class);
        $jacocoInit[2] = true;
        DiscoveryVenueDetailsMapper discoveryVenueDetailsMapper = this.mapperProvider.getDataMapper(DiscoveryVenueDetailsMapper.class);
        $jacocoInit[3] = true;
        DiscoveryVenuesContainerData.Builder builder = DiscoveryVenuesContainerData.builder();
        // The venue list is handed over as it is. Whether a null list is allowed is decided by
        // DiscoveryVenueDetailsMapper.
        List<DiscoveryVenueDetailsResponse> venueList = venueContainer.venuesEmbedded.venues;
        $jacocoInit[4] = true;
        DiscoveryVenuesContainerData.Builder venues = builder.venues(discoveryVenueDetailsMapper.mapSerializedArrayResponse(venueList));
        DiscoveryPaginationResponse paginationResponse = venueContainer.pagination;
        $jacocoInit[5] = true;
        // Pagination is mapped after the venues and set on the same builder. A missing block fails
        // inside the pagination mapper.
        DiscoveryVenuesContainerData.Builder pagination = venues.pagination(discoveryPaginationMapper.mapSerializeResponse(paginationResponse));
        $jacocoInit[6] = true;
        DiscoveryVenuesContainerData build = pagination.build();
        $jacocoInit[7] = true;
        return build;
    }

    /**
     * Fetches the probe array once, asking for 9 slots for indices 0 to 8.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-6807280694500486427L,
                    "com/dranotix/voltron/internal/datamapper/DiscoveryVenueContainerMapper", 9);
            $jacocoData = probes;
        }
        return probes;
    }
}
