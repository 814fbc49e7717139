/*
 * Maps a venue's source entry to SourceData holding its name and id. Null input gives null output,
 * and the typed mapResponse passes a null retrofit body through to the same result.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData.SourceData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.DiscoveryVenueDetailsResponse;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoverySourceMapper extends DataMapper {
    /**
     * Coverage probe array, filled on first use and shared by all instances.
     */
    private static transient boolean[] $jacocoData;

    public DiscoverySourceMapper() {
        super();
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    @Override
    public Object mapResponse(Object object) {
        boolean[] $jacocoInit = $jacocoInit();
        SourceData mapResponse = mapResponse((Response<DiscoveryVenueDetailsResponse.Source>) ((Response) object));
        $jacocoInit[7] = true;
        return mapResponse;
    }

    /**
     * The Response itself must be non-null, although its body may be null.
     */
    public SourceData mapResponse(Response<DiscoveryVenueDetailsResponse.Source> sourceResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        SourceData mapSerializedResponse = mapSerializedResponse(sourceResponse.body());
        $jacocoInit[1] = true;
        return mapSerializedResponse;
    }

    public SourceData mapSerializedResponse(DiscoveryVenueDetailsResponse.Source serializedSourceData) {
        boolean[] $jacocoInit = $jacocoInit();
        // Returns null rather than an empty SourceData, so callers must handle a missing source.
        if (serializedSourceData == null) {
            $jacocoInit[2] = true;
            return null;
        }
        // Only name and id are copied from the serialized source.
        SourceData.Builder builder = SourceData.builder();
        String sourceName = serializedSourceData.name;
        $jacocoInit[3] = true;
        SourceData.Builder name = builder.name(sourceName);
        String sourceId = serializedSourceData.id;
        $jacocoInit[4] = true;
        SourceData.Builder id = name.id(sourceId);
        $jacocoInit[5] = true;
        SourceData build = id.build();
        $jacocoInit[6] = true;
        return build;
    }

    /**
     * Fetches the probe array once from the JaCoCo offline runtime, with 8 slots for indices 0 to
     * 7.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(8666362866322641857L,
                    "com/dranotix/voltron/internal/datamapper/DiscoverySourceMapper", 8);
            $jacocoData = probes;
        }
        return probes;
    }
}
