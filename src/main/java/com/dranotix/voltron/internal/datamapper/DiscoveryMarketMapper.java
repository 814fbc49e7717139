/*
 * Converts the market entries of a venue-details response into MarketData values that carry only
 * the market id. A raw retrofit Response enters through the untyped mapResponse, is cast, and
 * reaches the typed overload, which unwraps the body and passes it to mapSerializedResponse. Lists
 * are handled by mapSerializedArrayResponse, which maps each element with that same method. Every
 * method first fetches the shared static probe array and marks the steps it reaches.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData.MarketData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.DiscoveryVenueDetailsResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoveryMarketMapper extends DataMapper {
    /**
     * JaCoCo coverage probes for this class, filled lazily by $jacocoInit on first use and shared
     * by all instances; each slot is set to true when the matching step runs.
     */
    private static transient boolean[] $jacocoData;

    public DiscoveryMarketMapper() {
        super();
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    @Override
    public Object mapResponse(Object object) {
        boolean[] $jacocoInit = $jacocoInit();
        MarketData mapResponse = mapResponse((Response<DiscoveryVenueDetailsResponse.Market>) ((Response) object));
        $jacocoInit[13] = true;
        return mapResponse;
    }

    /**
     * The argument must be non-null. A null body is passed through and comes back as null.
     */
    public MarketData mapResponse(Response<DiscoveryVenueDetailsResponse.Market> marketResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        MarketData mapSerializedResponse = mapSerializedResponse(marketResponse.body());
        $jacocoInit[1] = true;
        return mapSerializedResponse;
    }

    public MarketData mapSerializedResponse(DiscoveryVenueDetailsResponse.Market serializedMarketData) {
        boolean[] $jacocoInit = $jacocoInit();
        // Null input yields null, not an empty MarketData, so callers and the list mapper must
        // allow null results.
        if (serializedMarketData == null) {
            $jacocoInit[2] = true;
            return null;
        }
        // Only the id is copied; no other field of Market is read.
        MarketData.Builder builder = MarketData.builder();
        String marketId = serializedMarketData.id;
        $jacocoInit[3] = true;
        MarketData.Builder id = builder.id(marketId);
        $jacocoInit[4] = true;
        MarketData build = id.build();
        $jacocoInit[5] = true;
        return build;
    }

    /**
     * Always returns a new list, which is empty when the input is null. Order, duplicates and null
     * elements are kept, so an input of [m1, null] becomes [MarketData with m1.id, null].
     */
    public List<MarketData> mapSerializedArrayResponse(List<DiscoveryVenueDetailsResponse.Market> markets) {
        boolean[] $jacocoInit = $jacocoInit();
        ArrayList<MarketData> arrayList = new ArrayList<>();
        if (markets != null) {
            $jacocoInit[7] = true;
            Iterator<DiscoveryVenueDetailsResponse.Market> iterator = markets.iterator();
            $jacocoInit[8] = true;
            while (iterator.hasNext()) {
                DiscoveryVenueDetailsResponse.Market market = iterator.next();
                $jacocoInit[10] = true;
                arrayList.add(mapSerializedResponse(market));
                $jacocoInit[11] = true;
            }
            $jacocoInit[9] = true;
        } else {
            $jacocoInit[6] = true;
        }
        $jacocoInit[12] = true;
        return arrayList;
    }

    /**
     * Fetches the probe array from the JaCoCo offline runtime once and caches it in $jacocoData.
     * It asks for 14 slots, matching indices 0 to 13 used above.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(931079037352602985L,
                    "com/dranotix/voltron/internal/datamapper/DiscoveryMarketMapper", 14);
            $jacocoData = probes;
        }
        return probes;
    }
}
