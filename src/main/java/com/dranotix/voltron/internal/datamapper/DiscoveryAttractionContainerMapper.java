/*
 * Builds DiscoveryAttractionsContainerData from a paged attractions response. The attraction list
 * and the pagination block are each passed to their own mapper, and both mappers are fetched from
 * the shared provider. Going from Response to body to container data, this mapper needs a non-null
 * body: unlike the leaf mappers, it dereferences the response without a null check.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.DiscoveryAttractionsContainerData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.DiscoveryAttractionDetailsResponse;
import com.dranotix.voltron.internal.response.DiscoveryAttractionsContainerResponse;
import com.dranotix.voltron.internal.response.common.DiscoveryPaginationResponse;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoveryAttractionContainerMapper extends DataMapper {
    private static transient boolean[] $jacocoData;

    public DiscoveryAttractionContainerMapper() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Raw entry point for callers holding a plain DataMapper; it casts to the typed overload, so a
     * non-Response argument fails with ClassCastException.
     */
    @Override
    public Object mapResponse(Object response) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryAttractionsContainerData containerData = mapResponse(
                (Response<DiscoveryAttractionsContainerResponse>) (Response) response);
        $jacocoInit[8] = true;
        return containerData;
    }

    public DiscoveryAttractionsContainerData mapResponse(Response<DiscoveryAttractionsContainerResponse> serverResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryAttractionsContainerData containerData = mapSerializedResponse(serverResponse.body());
        $jacocoInit[1] = true;
        return containerData;
    }

    public DiscoveryAttractionsContainerData mapSerializedResponse(DiscoveryAttractionsContainerResponse attractionsContainerResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        // These lookups need mapperProvider to be set, so this mapper has to be obtained through
        // MapperProvider.getDataMapper, not constructed with new.
        DiscoveryPaginationMapper paginationMapper = this.mapperProvider.getDataMapper(
                DiscoveryPaginationMapper.class);
        $jacocoInit[2] = true;
        DiscoveryAttractionDetailsMapper attractionDetailsMapper = this.mapperProvider.getDataMapper(
                DiscoveryAttractionDetailsMapper.class);
        $jacocoInit[3] = true;
        DiscoveryAttractionsContainerData.Builder builder = DiscoveryAttractionsContainerData.builder();
        // Both the response and its embedded part are dereferenced with no check, so a body
        // missing either part throws NullPointerException here.
        List<DiscoveryAttractionDetailsResponse> attractionResponses = attractionsContainerResponse.attactionsEmbedded.attractions;
        $jacocoInit[4] = true;
        // A null attraction list reaches the details mapper, which returns null for it, so the
        // container then holds null attractions instead of an empty list.
        DiscoveryAttractionsContainerData.Builder attractions = builder.attractions(attractionDetailsMapper.mapSerializedArrayResponse(attractionResponses));
        DiscoveryPaginationResponse discoveryPaginationResponse = attractionsContainerResponse.pagination;
        $jacocoInit[5] = true;
        // Pagination is mapped after attractions but does not depend on them; both are set on the
        // same builder chain before build.
        DiscoveryAttractionsContainerData.Builder pagination = attractions.pagination(paginationMapper.mapSerializeResponse(discoveryPaginationResponse));
        $jacocoInit[6] = true;
        DiscoveryAttractionsContainerData containerData = pagination.build();
        $jacocoInit[7] = true;
        return containerData;
    }

    // Lazily fetches this class's JaCoCo coverage probes.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(6733547708893777474L,
                    "com/dranotix/voltron/internal/datamapper/DiscoveryAttractionContainerMapper", 9);
            $jacocoData = probes;
        }
        return probes;
    }
}
