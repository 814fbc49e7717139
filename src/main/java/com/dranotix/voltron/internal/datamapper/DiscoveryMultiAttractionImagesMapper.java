/*
 * Builds DiscoveryMultiAttractionImagesData from an attraction-images response. Each attraction
 * image container is turned into a DiscoveryMultiImageData by DiscoveryMultiImageMapper, and the
 * list is wrapped in a details object. The response's pagination block is mapped by
 * DiscoveryPaginationMapper. Both helper mappers are taken from the inherited mapperProvider on
 * every call. Callers enter through mapResponse, which unwraps the retrofit body, because the
 * mapper that does the work is private.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.servos.util.ListUtils;
import com.dranotix.voltron.datamodel.DiscoveryMultiAttractionImagesData;
import com.dranotix.voltron.datamodel.DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData;
import com.dranotix.voltron.datamodel.common.DiscoveryMultiImageData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.DiscoveryMultiAttractionImageResponse;
import com.dranotix.voltron.internal.response.common.DiscoveryImageContainerResponse;
import com.dranotix.voltron.internal.response.common.DiscoveryPaginationResponse;

import java.util.ArrayList;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoveryMultiAttractionImagesMapper extends DataMapper {
    /**
     * Coverage probe array shared by all instances of this mapper and filled on first use by
     * $jacocoInit.
     */
    private static transient boolean[] $jacocoData;

    public DiscoveryMultiAttractionImagesMapper() {
        super();
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    @Override
    public Object mapResponse(Object object) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryMultiAttractionImagesData mapResponse = mapResponse((Response<DiscoveryMultiAttractionImageResponse>) ((Response) object));
        $jacocoInit[19] = true;
        return mapResponse;
    }

    /**
     * The body must be non-null, and so must its multiAttractionImageDetails, because the private
     * mapper reads both without checks.
     */
    public DiscoveryMultiAttractionImagesData mapResponse(Response<DiscoveryMultiAttractionImageResponse> multiAttractionImagesResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryMultiAttractionImagesData mapSerializeResponse = mapSerializeResponse(multiAttractionImagesResponse.body());
        $jacocoInit[1] = true;
        return mapSerializeResponse;
    }

    private DiscoveryMultiAttractionImagesData mapSerializeResponse(DiscoveryMultiAttractionImageResponse serializedMultiAttractionImages) {
        boolean[] $jacocoInit = $jacocoInit();
        // Both mappers are looked up before the list is checked, so the lookup happens even when
        // no attractions are present.
        DiscoveryPaginationMapper discoveryPaginationDataMapper = this.mapperProvider.getDataMapper(DiscoveryPaginationMapper.class);
        $jacocoInit[2] = true;
        DiscoveryMultiImageMapper discoveryMultiImageMapper = this.mapperProvider.getDataMapper(DiscoveryMultiImageMapper.class);
        $jacocoInit[3] = true;
        ArrayList<DiscoveryMultiImageData> arrayList = new ArrayList<>();
        $jacocoInit[4] = true;
        // When ListUtils.isEmpty reports no attractions, the loop is skipped. The details object
        // then carries an empty list rather than null.
        if (ListUtils.isEmpty(serializedMultiAttractionImages.multiAttractionImageDetails.attractions)) {
            $jacocoInit[5] = true;
        } else {
            $jacocoInit[6] = true;
            // This index loop re-reads size() on each pass and keeps the input order, so three
            // containers produce three entries in the same order.
            int i = 0;
            $jacocoInit[7] = true;
            while (true) {
                int i2 = i;
                if (i2 >= serializedMultiAttractionImages.multiAttractionImageDetails.attractions.size()) {
                    $jacocoInit[8] = true;
                    break;
                } else {
                    $jacocoInit[9] = true;
                    DiscoveryImageContainerResponse serializedAttractionData = serializedMultiAttractionImages.multiAttractionImageDetails.attractions.get(i2);
                    $jacocoInit[10] = true;
                    // Each container must be non-null, because DiscoveryMultiImageMapper reads its
                    // reference field directly.
                    arrayList.add(discoveryMultiImageMapper.mapSerializeResponse(serializedAttractionData));
                    i = i2 + 1;
                    $jacocoInit[11] = true;
                }
            }
        }
        // Assembly works inside out: the details builder receives the image list and is built
        // first, then the result is set on the outer builder, followed by pagination.
        DiscoveryMultiAttractionImagesData.Builder builder = DiscoveryMultiAttractionImagesData.builder();
        $jacocoInit[12] = true;
        DiscoveryMultiAttractionImagesDetailsData.Builder detailsBuilder = DiscoveryMultiAttractionImagesDetailsData.builder();
        $jacocoInit[13] = true;
        DiscoveryMultiAttractionImagesDetailsData.Builder multiAttractionImagesList = detailsBuilder.multiAttractionImagesList(arrayList);
        $jacocoInit[14] = true;
        DiscoveryMultiAttractionImagesDetailsData build = multiAttractionImagesList.build();
        $jacocoInit[15] = true;
        DiscoveryMultiAttractionImagesData.Builder multiAttractionImagesDetails = builder.multiAttractionImagesDetails(build);
        // The pagination block must be present, because DiscoveryPaginationMapper reads its int
        // fields without a null check.
        DiscoveryPaginationResponse discoveryPaginationDetailsResponse = serializedMultiAttractionImages.pagination;
        $jacocoInit[16] = true;
        DiscoveryMultiAttractionImagesData.Builder pagination = multiAttractionImagesDetails.pagination(discoveryPaginationDataMapper.mapSerializeResponse(discoveryPaginationDetailsResponse));
        $jacocoInit[17] = true;
        DiscoveryMultiAttractionImagesData build2 = pagination.build();
        $jacocoInit[18] = true;
        return build2;
    }

    /**
     * Fetches the probe array once from the JaCoCo offline runtime. It asks for 20 slots, covering
     * indices 0 to 19 used in this class.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(2140731932929324459L,
                    "com/dranotix/voltron/internal/datamapper/DiscoveryMultiAttractionImagesMapper", 20);
            $jacocoData = probes;
        }
        return probes;
    }
}
