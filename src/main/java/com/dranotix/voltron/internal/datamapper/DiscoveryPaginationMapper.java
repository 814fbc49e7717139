/*
 * Copies the four int counters of a pagination response (page number, page size, total elements
 * and total pages) unchanged into DiscoveryPaginationData. The image and venue container mappers
 * call mapSerializeResponse directly, while mapResponse unwraps a retrofit Response first.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.common.DiscoveryPaginationResponse;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoveryPaginationMapper extends DataMapper {
    /**
     * Lazily created coverage probe array shared by all instances.
     */
    private static transient boolean[] $jacocoData;

    public DiscoveryPaginationMapper() {
        super();
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    @Override
    public Object mapResponse(Object object) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryPaginationData mapResponse = mapResponse((Response<DiscoveryPaginationResponse>) ((Response) object));
        $jacocoInit[8] = true;
        return mapResponse;
    }

    /**
     * The body must be non-null, because the mapper below has no null check.
     */
    public DiscoveryPaginationData mapResponse(Response<DiscoveryPaginationResponse> paginationResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryPaginationData mapSerializeResponse = mapSerializeResponse(paginationResponse.body());
        $jacocoInit[1] = true;
        return mapSerializeResponse;
    }

    /**
     * A null argument throws NullPointerException at the first field read. Values are copied
     * without being derived or checked, so number 2, size 20, totalElements 45 and totalPage 3
     * come out as exactly 2, 20, 45 and 3, even if they do not agree with each other.
     */
    public DiscoveryPaginationData mapSerializeResponse(DiscoveryPaginationResponse serializedPagination) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryPaginationData.Builder builder = DiscoveryPaginationData.builder();
        int pageNumber = serializedPagination.number;
        $jacocoInit[2] = true;
        DiscoveryPaginationData.Builder number = builder.number(pageNumber);
        int pageSize = serializedPagination.size;
        $jacocoInit[3] = true;
        DiscoveryPaginationData.Builder size = number.size(pageSize);
        int totalElements = serializedPagination.totalElements;
        $jacocoInit[4] = true;
        // The totalElements value goes to the builder method named totalElemens.
        DiscoveryPaginationData.Builder totalElemens = size.totalElemens(totalElements);
        int totalPage = serializedPagination.totalPage;
        $jacocoInit[5] = true;
        DiscoveryPaginationData.Builder totalPageBuilder = totalElemens.totalPage(totalPage);
        $jacocoInit[6] = true;
        DiscoveryPaginationData build = totalPageBuilder.build();
        $jacocoInit[7] = true;
        return build;
    }

    /**
     * Fetches the probe array once, asking for 9 slots to match indices 0 to 8.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-6122928301508194969L,
                    "com/dranotix/voltron/internal/datamapper/DiscoveryPaginationMapper", 9);
            $jacocoData = probes;
        }
        return probes;
    }
}
