/*
 * Builds DiscoveryMultiEventImagesData from an event-images response. Each event's image container
 * is mapped by DiscoveryMultiImageMapper into a DiscoveryMultiImageData, the list is placed in a
 * details object, and pagination is converted by DiscoveryPaginationMapper. Both helpers are
 * fetched from the inherited mapperProvider on every mapping. Only mapResponse is reachable from
 * outside, and it unwraps the retrofit body before calling the private mapper.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.servos.util.ListUtils;
import com.dranotix.voltron.datamodel.DiscoveryMultiEventImagesData;
import com.dranotix.voltron.datamodel.DiscoveryMultiEventImagesData.DiscoveryMultiEventImageDetailsData;
import com.dranotix.voltron.datamodel.common.DiscoveryMultiImageData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.DiscoveryMultiEventImageResponse;
import com.dranotix.voltron.internal.response.common.DiscoveryImageContainerResponse;
import com.dranotix.voltron.internal.response.common.DiscoveryPaginationResponse;

import java.util.ArrayList;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoveryMultiEventImagesMapper extends DataMapper {
    /**
     * Shared coverage probe array for this mapper, created lazily by $jacocoInit.
     */
    private static transient boolean[] $jacocoData;

    public DiscoveryMultiEventImagesMapper() {
        super();
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    @Override
    public Object mapResponse(Object object) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryMultiEventImagesData mapResponse = mapResponse((Response<DiscoveryMultiEventImageResponse>) ((Response) object));
        $jacocoInit[19] = true;
        return mapResponse;
    }

    /**
     * A non-null body with non-null multiEventImageDetails is required, since neither is checked
     * before it is read.
     */
    public DiscoveryMultiEventImagesData mapResponse(Response<DiscoveryMultiEventImageResponse> multiEventImagesResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryMultiEventImagesData mapSerializeResponse = mapSerializeResponse(multiEventImagesResponse.body());
        $jacocoInit[1] = true;
        return mapSerializeResponse;
    }

    private DiscoveryMultiEventImagesData mapSerializeResponse(DiscoveryMultiEventImageResponse serializedMultiEventImages) {
        boolean[] $jacocoInit = $jacocoInit();
        // The helper mappers are resolved up front, even when the events list turns out to be
        // empty.
        DiscoveryPaginationMapper discoveryPaginationDataMapper = this.mapperProvider.getDataMapper(DiscoveryPaginationMapper.class);
        $jacocoInit[2] = true;
        DiscoveryMultiImageMapper discoveryMultiImageMapper = this.mapperProvider.getDataMapper(DiscoveryMultiImageMapper.class);
        $jacocoInit[3] = true;
        ArrayList<DiscoveryMultiImageData> arrayList = new ArrayList<>();
        $jacocoInit[4] = true;
        // An empty events list, as judged by ListUtils.isEmpty, skips the loop and leaves an empty
        // list in the details.
        if (ListUtils.isEmpty(serializedMultiEventImages.multiEventImageDetails.events)) {
            $jacocoInit[5] = true;
        } else {
            $jacocoInit[6] = true;
            // Walks the events by index in input order, re-reading size() each time, so the output
            // list has the same length and order as the input.
            int i = 0;
            $jacocoInit[7] = true;
            while (true) {
                int i2 = i;
                if (i2 >= serializedMultiEventImages.multiEventImageDetails.events.size()) {
                    $jacocoInit[8] = true;
                    break;
                } else {
                    $jacocoInit[9] = true;
                    DiscoveryImageContainerResponse serializedEventData = serializedMultiEventImages.multiEventImageDetails.events.get(i2);
                    $jacocoInit[10] = true;
                    // Every element must be non-null, because the image mapper dereferences it
                    // immediately.
                    arrayList.add(discoveryMultiImageMapper.mapSerializeResponse(serializedEventData));
                    i = i2 + 1;
                    $jacocoInit[11] = true;
                }
            }
        }
        // The details object is built first from the image list. It is then nested into the outer
        // builder, and pagination is added last.
        DiscoveryMultiEventImagesData.Builder builder = DiscoveryMultiEventImagesData.builder();
        $jacocoInit[12] = true;
        DiscoveryMultiEventImageDetailsData.Builder detailsBuilder = DiscoveryMultiEventImageDetailsData.builder();
        $jacocoInit[13] = true;
        DiscoveryMultiEventImageDetailsData.Builder multiEventImagesList = detailsBuilder.multiEventImagesList(arrayList);
        $jacocoInit[14] = true;
        DiscoveryMultiEventImageDetailsData build = multiEventImagesList.build();
        $jacocoInit[15] = true;
        DiscoveryMultiEventImagesData.Builder multiEventImageDetails = builder.multiEventImageDetails(build);
        // A missing pagination block would make DiscoveryPaginationMapper fail on its first field
        // read.
        DiscoveryPaginationResponse discoveryPaginationDetailsResponse = serializedMultiEventImages.pagination;
        $jacocoInit[16] = true;
        DiscoveryMultiEventImagesData.Builder pagination = multiEventImageDetails.pagination(discoveryPaginationDataMapper.mapSerializeResponse(discoveryPaginationDetailsResponse));
        $jacocoInit[17] = true;
        DiscoveryMultiEventImagesData build2 = pagination.build();
        $jacocoInit[18] = true;
        return build2;
    }

    /**
     * Fetches the probe array once through JaCoCo's Offline.getProbes. It asks for 20 slots, one
     * for each probe index 0 to 19 used here.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(5137983894485972485L,
                    "com/dranotix/voltron/internal/datamapper/DiscoveryMultiEventImagesMapper", 20);
            $jacocoData = probes;
        }
        return probes;
    }
}
