/*
 * Turns one image container into DiscoveryMultiImageData, copying its type and event id and
 * converting its image list with DiscoveryImageMapper. When the container has a reference object,
 * its five regional event ids are also copied into a TmLegacyData, which is attached as
 * legacyData. Without a reference, legacyData is never set. The attraction and event image mappers
 * call mapSerializeResponse directly for each container, while mapResponse serves callers that
 * hold a retrofit Response.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.common.DiscoveryMultiImageData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.common.DiscoveryImageContainerResponse;
import com.dranotix.voltron.internal.response.common.DiscoveryImageResponse;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoveryMultiImageMapper extends DataMapper {
    /**
     * Coverage probes for this class, shared across instances and created on first access.
     */
    private static transient boolean[] $jacocoData;

    public DiscoveryMultiImageMapper() {
        super();
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    @Override
    public Object mapResponse(Object object) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryMultiImageData mapResponse = mapResponse((Response<DiscoveryImageContainerResponse>) ((Response) object));
        $jacocoInit[21] = true;
        return mapResponse;
    }

    /**
     * The body must be non-null, because mapSerializeResponse reads its reference field straight
     * away.
     */
    public DiscoveryMultiImageData mapResponse(Response<DiscoveryImageContainerResponse> multiImageResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryMultiImageData mapSerializeResponse = mapSerializeResponse(multiImageResponse.body());
        $jacocoInit[1] = true;
        return mapSerializeResponse;
    }

    public DiscoveryMultiImageData mapSerializeResponse(DiscoveryImageContainerResponse serializedMultiImage) {
        boolean[] $jacocoInit = $jacocoInit();
        // The image mapper is fetched from mapperProvider on every call. How it treats a null
        // images list is decided there.
        DiscoveryImageMapper discoveryImageDataMapper = this.mapperProvider.getDataMapper(DiscoveryImageMapper.class);
        // The only branch point: the presence of reference decides whether the result carries
        // legacy regional ids.
        if (serializedMultiImage.reference == null) {
            // On this path the builder receives type, discoveryID and images only.
            $jacocoInit[2] = true;
            DiscoveryMultiImageData.Builder builder = DiscoveryMultiImageData.builder();
            String imageType = serializedMultiImage.type;
            $jacocoInit[3] = true;
            DiscoveryMultiImageData.Builder type = builder.type(imageType);
            String discoveryEventId = serializedMultiImage.discoveryEventId;
            $jacocoInit[4] = true;
            DiscoveryMultiImageData.Builder discoveryID = type.discoveryID(discoveryEventId);
            List<DiscoveryImageResponse> list = serializedMultiImage.images;
            $jacocoInit[5] = true;
            DiscoveryMultiImageData.Builder images = discoveryID.images(discoveryImageDataMapper.mapSerializeResponse(list));
            $jacocoInit[6] = true;
            DiscoveryMultiImageData build = images.build();
            $jacocoInit[7] = true;
            return build;
        }
        // These first three steps repeat the no-reference path exactly. Keep both paths in step
        // when adding fields, or the two kinds of result will differ.
        DiscoveryMultiImageData.Builder builder2 = DiscoveryMultiImageData.builder();
        String imageType2 = serializedMultiImage.type;
        $jacocoInit[8] = true;
        DiscoveryMultiImageData.Builder type2 = builder2.type(imageType2);
        String discoveryEventId2 = serializedMultiImage.discoveryEventId;
        $jacocoInit[9] = true;
        DiscoveryMultiImageData.Builder discoveryID2 = type2.discoveryID(discoveryEventId2);
        List<DiscoveryImageResponse> list2 = serializedMultiImage.images;
        $jacocoInit[10] = true;
        DiscoveryMultiImageData.Builder images2 = discoveryID2.images(discoveryImageDataMapper.mapSerializeResponse(list2));
        $jacocoInit[11] = true;
        // Each regional id is copied one to one: auEventId to auID, nzEventId to nzID, ieEventId
        // to ieID, ukEventId to ukID and usEventId to usID. A null id is passed on as it is.
        DiscoveryMultiImageData.TmLegacyData.Builder legacyBuilder = DiscoveryMultiImageData.TmLegacyData.builder();
        String auEventId = serializedMultiImage.reference.auEventId;
        $jacocoInit[12] = true;
        DiscoveryMultiImageData.TmLegacyData.Builder auID = legacyBuilder.auID(auEventId);
        String nzEventId = serializedMultiImage.reference.nzEventId;
        $jacocoInit[13] = true;
        DiscoveryMultiImageData.TmLegacyData.Builder nzID = auID.nzID(nzEventId);
        String ieEventId = serializedMultiImage.reference.ieEventId;
        $jacocoInit[14] = true;
        DiscoveryMultiImageData.TmLegacyData.Builder ieID = nzID.ieID(ieEventId);
        String ukEventId = serializedMultiImage.reference.ukEventId;
        $jacocoInit[15] = true;
        DiscoveryMultiImageData.TmLegacyData.Builder ukID = ieID.ukID(ukEventId);
        String usEventId = serializedMultiImage.reference.usEventId;
        $jacocoInit[16] = true;
        DiscoveryMultiImageData.TmLegacyData.Builder usID = ukID.usID(usEventId);
        $jacocoInit[17] = true;
        DiscoveryMultiImageData.TmLegacyData build2 = usID.build();
        $jacocoInit[18] = true;
        // The built legacy object is attached to the same builder that already holds type, id and
        // images.
        DiscoveryMultiImageData.Builder legacyData = images2.legacyData(build2);
        $jacocoInit[19] = true;
        DiscoveryMultiImageData build3 = legacyData.build();
        $jacocoInit[20] = true;
        return build3;
    }

    /**
     * Fetches the probe array once from the JaCoCo offline runtime, with 22 slots for indices 0 to
     * 21.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(6486978881662665187L,
                    "com/dranotix/voltron/internal/datamapper/DiscoveryMultiImageMapper", 22);
            $jacocoData = probes;
        }
        return probes;
    }
}
