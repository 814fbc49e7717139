/*
 * Converts an address response into AddressData by copying its three lines through the AddressData
 * builder. A Retrofit Response is unwrapped first, and a missing body or null address yields null
 * instead of an exception.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.common.DiscoveryPlaceData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.common.DiscoveryPlaceResponse;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoveryAddressMapper extends DataMapper {
    private static transient boolean[] $jacocoData;

    public DiscoveryAddressMapper() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * The raw override lets callers that hold only the DataMapper type pass an untyped object. It
     * casts through raw Response to the typed overload, so passing a non-Response fails with
     * ClassCastException.
     */
    @Override
    public Object mapResponse(Object response) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryPlaceData.AddressData addressData = mapResponse((Response<DiscoveryPlaceResponse.Address>) (Response) response);
        $jacocoInit[8] = true;
        return addressData;
    }

    /**
     * Only the body is used; status code and headers are ignored. A failed Retrofit call has a
     * null body, which becomes a null result.
     */
    public DiscoveryPlaceData.AddressData mapResponse(Response<DiscoveryPlaceResponse.Address> serverResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        DiscoveryPlaceData.AddressData addressData = mapSerializeResponse(serverResponse.body());
        $jacocoInit[1] = true;
        return addressData;
    }

    public DiscoveryPlaceData.AddressData mapSerializeResponse(DiscoveryPlaceResponse.Address addressResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        // Returning null for null input lets callers map optional address fields without checking
        // first.
        if (addressResponse == null) {
            $jacocoInit[2] = true;
            return null;
        }
        // All three lines are copied as they are, null or not; this method does no trimming or
        // defaulting.
        DiscoveryPlaceData.AddressData.Builder builder = DiscoveryPlaceData.AddressData.builder();
        String line1 = addressResponse.line1;
        $jacocoInit[3] = true;
        DiscoveryPlaceData.AddressData.Builder withLine1 = builder.line1(line1);
        String line2 = addressResponse.line2;
        $jacocoInit[4] = true;
        DiscoveryPlaceData.AddressData.Builder withLine2 = withLine1.line2(line2);
        String line3 = addressResponse.line3;
        $jacocoInit[5] = true;
        DiscoveryPlaceData.AddressData.Builder withLine3 = withLine2.line3(line3);
        $jacocoInit[6] = true;
        DiscoveryPlaceData.AddressData addressData = withLine3.build();
        $jacocoInit[7] = true;
        return addressData;
    }

    // Lazily fetches this class's JaCoCo coverage probes.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-7297246136808636294L,
                    "com/dranotix/voltron/internal/datamapper/DiscoveryAddressMapper", 9);
            $jacocoData = probes;
        }
        return probes;
    }
}
