/*
 * Converts a response element of type Dma into DmaData by copying its id, either one at a time or
 * across a list. The typed Response overload unwraps the body, and a null element maps to null.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.DiscoveryVenueDetailsResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoveryDmaMapper extends DataMapper {
    private static transient boolean[] $jacocoData;

    public DiscoveryDmaMapper() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Raw bridge that casts the argument to Response of Dma and goes through the typed overload; a
     * wrong argument type throws ClassCastException.
     */
    @Override
    public Object mapResponse(Object response) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryVenueDetailsData.DmaData dmaData = mapResponse((Response<DiscoveryVenueDetailsResponse.Dma>) (Response) response);
        $jacocoInit[13] = true;
        return dmaData;
    }

    public DiscoveryVenueDetailsData.DmaData mapResponse(Response<DiscoveryVenueDetailsResponse.Dma> serverResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryVenueDetailsData.DmaData dmaData = mapSerializedResponse(serverResponse.body());
        $jacocoInit[1] = true;
        return dmaData;
    }

    public DiscoveryVenueDetailsData.DmaData mapSerializedResponse(DiscoveryVenueDetailsResponse.Dma serverResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        // Null input gives null output, which also lets the list method below map null elements
        // without failing.
        if (serverResponse == null) {
            $jacocoInit[2] = true;
            return null;
        }
        // Only the id is carried over, unchanged.
        DiscoveryVenueDetailsData.DmaData.Builder builder = DiscoveryVenueDetailsData.DmaData.builder();
        String idValue = serverResponse.id;
        $jacocoInit[3] = true;
        DiscoveryVenueDetailsData.DmaData.Builder id = builder.id(idValue);
        $jacocoInit[4] = true;
        DiscoveryVenueDetailsData.DmaData dmaData = id.build();
        $jacocoInit[5] = true;
        return dmaData;
    }

    /**
     * Unlike the image and attraction list mappers, this one never returns null: a null input list
     * gives an empty list.
     */
    public List<DiscoveryVenueDetailsData.DmaData> mapSerializedArrayResponse(List<DiscoveryVenueDetailsResponse.Dma> serverResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        List<DiscoveryVenueDetailsData.DmaData> lstData = new ArrayList<>();
        if (serverResponse != null) {
            $jacocoInit[7] = true;
            Iterator<DiscoveryVenueDetailsResponse.Dma> iterator = serverResponse.iterator();
            $jacocoInit[8] = true;
            while (iterator.hasNext()) {
                DiscoveryVenueDetailsResponse.Dma dma = iterator.next();
                $jacocoInit[10] = true;
                // A null element is not skipped; it adds a null entry, so the output always has
                // the same size as the input. For example, input [a, null] gives [DmaData(a),
                // null].
                lstData.add(mapSerializedResponse(dma));
                $jacocoInit[11] = true;
            }
            $jacocoInit[9] = true;
        } else {
            $jacocoInit[6] = true;
        }
        $jacocoInit[12] = true;
        return lstData;
    }

    // Lazily fetches this class's JaCoCo coverage probes.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-1485185495786691811L,
                    "com/dranotix/voltron/internal/datamapper/DiscoveryDmaMapper", 14);
            $jacocoData = probes;
        }
        return probes;
    }
}
