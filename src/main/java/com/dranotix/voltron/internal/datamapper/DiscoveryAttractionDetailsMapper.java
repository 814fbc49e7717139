/*
 * Maps a single attraction response, or a list of them, into DiscoveryAttractionDetailsData.
 * Classifications and images are passed to their own mappers, which come from the shared provider.
 * Scalar fields are copied as they are, and the legacy id comes from an optional references block.
 * The container mapper reaches this class through mapSerializedArrayResponse.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.DiscoveryAttractionDetailsData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.datamapper.classification.DiscoveryClassificationMapper;
import com.dranotix.voltron.internal.response.DiscoveryAttractionDetailsResponse;
import com.dranotix.voltron.internal.response.classification.DiscoveryClassificationResponse;
import com.dranotix.voltron.internal.response.common.DiscoveryImageResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoveryAttractionDetailsMapper extends DataMapper {
    private static transient boolean[] $jacocoData;

    public DiscoveryAttractionDetailsMapper() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Raw bridge for DataMapper callers; it casts the argument to a typed Response and goes
     * through the typed overload.
     */
    @Override
    public Object mapResponse(Object response) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryAttractionDetailsData detailsData = mapResponse(
                (Response<DiscoveryAttractionDetailsResponse>) (Response) response);
        $jacocoInit[23] = true;
        return detailsData;
    }

    /**
     * Only the body is passed on, and a null body is dereferenced in mapSerializedResponse, so a
     * failed call here ends in NullPointerException.
     */
    public DiscoveryAttractionDetailsData mapResponse(Response<DiscoveryAttractionDetailsResponse> serverResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryAttractionDetailsData detailsData = mapSerializedResponse(serverResponse.body());
        $jacocoInit[1] = true;
        return detailsData;
    }

    /**
     * Expects a non-null response: its fields are read directly. Mapping an element of a list also
     * goes through this method.
     */
    public DiscoveryAttractionDetailsData mapSerializedResponse(DiscoveryAttractionDetailsResponse detailsResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        // Both sub-mappers come from the provider cache, so repeated calls reuse the same
        // instances instead of creating new ones.
        DiscoveryClassificationMapper classificationMapper = this.mapperProvider.getDataMapper(
                DiscoveryClassificationMapper.class);
        $jacocoInit[2] = true;
        DiscoveryImageMapper imageMapper = this.mapperProvider.getDataMapper(
                DiscoveryImageMapper.class);
        $jacocoInit[3] = true;
        DiscoveryAttractionDetailsData.Builder builder = DiscoveryAttractionDetailsData.builder();
        List<DiscoveryClassificationResponse> classifications = detailsResponse.classifications;
        $jacocoInit[4] = true;
        // The classification list is passed to its mapper unchanged; how that mapper treats null
        // or empty lists decides what classification holds.
        DiscoveryAttractionDetailsData.Builder classification = builder.classification(classificationMapper.mapSerializeArrayResponse(classifications));
        String idValue = detailsResponse.id;
        $jacocoInit[5] = true;
        DiscoveryAttractionDetailsData.Builder id = classification.id(idValue);
        List<DiscoveryImageResponse> imageResponses = detailsResponse.images;
        $jacocoInit[6] = true;
        // A null image list gives null images, because DiscoveryImageMapper returns null for null
        // input.
        DiscoveryAttractionDetailsData.Builder images = id.images(imageMapper.mapSerializeResponse(imageResponses));
        String localeValue = detailsResponse.locale;
        $jacocoInit[7] = true;
        DiscoveryAttractionDetailsData.Builder locale = images.locale(localeValue);
        String nameValue = detailsResponse.name;
        $jacocoInit[8] = true;
        DiscoveryAttractionDetailsData.Builder name = locale.name(nameValue);
        // Both active and test are primitives here, so they are copied as plain true or false with
        // no null state.
        boolean activeValue = detailsResponse.active;
        $jacocoInit[9] = true;
        DiscoveryAttractionDetailsData.Builder active = name.active(activeValue);
        $jacocoInit[10] = true;
        DiscoveryAttractionDetailsData.Builder test = active.test(detailsResponse.test);
        String typeValue = detailsResponse.type;
        $jacocoInit[11] = true;
        DiscoveryAttractionDetailsData.Builder type = test.type(typeValue);
        String urlValue = detailsResponse.url;
        $jacocoInit[12] = true;
        DiscoveryAttractionDetailsData.Builder url = type.url(urlValue);
        // The references block is optional: when it is absent, legacyId is set to null instead of
        // the code throwing.
        String legacyIdValue = null;
        if (detailsResponse.references != null) {
            legacyIdValue = detailsResponse.references.legacyId;
            $jacocoInit[13] = true;
        } else {
            $jacocoInit[14] = true;
        }
        DiscoveryAttractionDetailsData.Builder legacyId = url.legacyId(legacyIdValue);
        $jacocoInit[15] = true;
        DiscoveryAttractionDetailsData detailsData = legacyId.build();
        $jacocoInit[16] = true;
        return detailsData;
    }

    /**
     * Returns null for a null list, but an empty list for an empty input; callers must handle both
     * results.
     */
    public List<DiscoveryAttractionDetailsData> mapSerializedArrayResponse(List<DiscoveryAttractionDetailsResponse> serverResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        if (serverResponse == null) {
            $jacocoInit[17] = true;
            return null;
        }
        List<DiscoveryAttractionDetailsData> attractionDetailsList = new ArrayList<>();
        $jacocoInit[18] = true;
        Iterator<DiscoveryAttractionDetailsResponse> iterator = serverResponse.iterator();
        $jacocoInit[19] = true;
        while (iterator.hasNext()) {
            DiscoveryAttractionDetailsResponse detailsResponse = iterator.next();
            $jacocoInit[20] = true;
            // Elements are mapped in order, one output per input, so indices match; a null element
            // throws NullPointerException in mapSerializedResponse.
            attractionDetailsList.add(mapSerializedResponse(detailsResponse));
            $jacocoInit[21] = true;
        }
        $jacocoInit[22] = true;
        return attractionDetailsList;
    }

    // Lazily fetches this class's JaCoCo coverage probes.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-4608723826488830852L,
                    "com/dranotix/voltron/internal/datamapper/DiscoveryAttractionDetailsMapper", 24);
            $jacocoData = probes;
        }
        return probes;
    }
}
