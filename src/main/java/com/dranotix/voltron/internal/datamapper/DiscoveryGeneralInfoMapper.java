/*
 * Converts the general-info part of a venue response into GeneralInfoData by copying its general
 * and child rule strings through a builder. The Response overload unwraps the body, and a missing
 * body or null input gives null.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.DiscoveryVenueDetailsResponse;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoveryGeneralInfoMapper extends DataMapper {
    private static transient boolean[] $jacocoData;

    public DiscoveryGeneralInfoMapper() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Raw bridge that casts the argument to Response of GeneralInfo and uses the typed overload;
     * any other argument type throws ClassCastException.
     */
    @Override
    public Object mapResponse(Object response) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryVenueDetailsData.GeneralInfoData generalInfoData = mapResponse((Response<DiscoveryVenueDetailsResponse.GeneralInfo>) (Response) response);
        $jacocoInit[7] = true;
        return generalInfoData;
    }

    public DiscoveryVenueDetailsData.GeneralInfoData mapResponse(Response<DiscoveryVenueDetailsResponse.GeneralInfo> serverResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        // A failed Retrofit call has a null body, which leads to a null result through the check
        // below instead of an exception.
        DiscoveryVenueDetailsData.GeneralInfoData generalInfoData = mapSerializedResponse(serverResponse.body());
        $jacocoInit[1] = true;
        return generalInfoData;
    }

    public DiscoveryVenueDetailsData.GeneralInfoData mapSerializedResponse(DiscoveryVenueDetailsResponse.GeneralInfo serverResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        // Returning null keeps general info optional for whatever builds the surrounding venue
        // data.
        if (serverResponse == null) {
            $jacocoInit[2] = true;
            return null;
        }
        // The two rule strings are copied as they are, with no defaulting; a missing rule stays
        // null in the built data.
        DiscoveryVenueDetailsData.GeneralInfoData.Builder builder = DiscoveryVenueDetailsData.GeneralInfoData.builder();
        String generalRuleValue = serverResponse.generalRule;
        $jacocoInit[3] = true;
        DiscoveryVenueDetailsData.GeneralInfoData.Builder generalRule = builder.generalRule(generalRuleValue);
        String childRuleValue = serverResponse.childRule;
        $jacocoInit[4] = true;
        DiscoveryVenueDetailsData.GeneralInfoData.Builder childRule = generalRule.childRule(childRuleValue);
        $jacocoInit[5] = true;
        DiscoveryVenueDetailsData.GeneralInfoData generalInfoData = childRule.build();
        $jacocoInit[6] = true;
        return generalInfoData;
    }

    // Lazily fetches this class's JaCoCo coverage probes.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(5549478560162041859L,
                    "com/dranotix/voltron/internal/datamapper/DiscoveryGeneralInfoMapper", 8);
            $jacocoData = probes;
        }
        return probes;
    }
}
