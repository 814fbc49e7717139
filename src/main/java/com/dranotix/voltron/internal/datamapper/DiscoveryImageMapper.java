/*
 * Converts a list of image responses into a list of DiscoveryImageData by copying url, fallback
 * flag, height, width and ratio for each element. The Response overload unwraps the list body; a
 * null list gives null, and an empty list gives an empty list. Attraction details reach this class
 * through mapSerializeResponse.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.common.DiscoveryImageData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.common.DiscoveryImageResponse;

import java.util.ArrayList;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import retrofit2.Response;

public class DiscoveryImageMapper extends DataMapper {
    private static transient boolean[] $jacocoData;

    public DiscoveryImageMapper() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Raw bridge that casts to a Response holding a list of image responses and uses the typed
     * overload; the list element type is not checked at this cast.
     */
    @Override
    public Object mapResponse(Object response) {
        boolean[] $jacocoInit = $jacocoInit();
        List<DiscoveryImageData> images = mapResponse(
                (Response<List<DiscoveryImageResponse>>) (Response) response);
        $jacocoInit[16] = true;
        return images;
    }

    public List<DiscoveryImageData> mapResponse(Response<List<DiscoveryImageResponse>> serverResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        List<DiscoveryImageData> images = mapSerializeResponse(serverResponse.body());
        $jacocoInit[1] = true;
        return images;
    }

    /**
     * Input order is kept: output entry i is built from input entry i.
     */
    public List<DiscoveryImageData> mapSerializeResponse(List<DiscoveryImageResponse> serverResponse) {
        boolean[] $jacocoInit = $jacocoInit();
        // Null gives null here, not an empty list, unlike the list mapper in DiscoveryDmaMapper.
        if (serverResponse == null) {
            $jacocoInit[2] = true;
            return null;
        }
        ArrayList<DiscoveryImageData> images = new ArrayList<>();
        $jacocoInit[3] = true;
        int i = 0;
        $jacocoInit[4] = true;
        // Index loop over the current size: a list of three elements is read at indices 0, 1 and
        // 2, and the loop stops when i reaches 3.
        while (i < serverResponse.size()) {
            $jacocoInit[5] = true;
            // Elements must be non-null; a null element throws NullPointerException when its url
            // is read.
            DiscoveryImageResponse discoveryImageResponse = serverResponse.get(i);
            $jacocoInit[6] = true;
            DiscoveryImageData.Builder builder = DiscoveryImageData.builder();
            String urlValue = discoveryImageResponse.url;
            $jacocoInit[7] = true;
            DiscoveryImageData.Builder url = builder.url(urlValue);
            // Fallback, height and width are primitives, so they are copied as plain values;
            // nothing here turns a zero size into a missing value.
            boolean fallbackValue = discoveryImageResponse.fallback;
            $jacocoInit[8] = true;
            DiscoveryImageData.Builder fallback = url.fallback(fallbackValue);
            int heightValue = discoveryImageResponse.height;
            $jacocoInit[9] = true;
            DiscoveryImageData.Builder height = fallback.height(heightValue);
            int widthValue = discoveryImageResponse.width;
            $jacocoInit[10] = true;
            DiscoveryImageData.Builder width = height.width(widthValue);
            // The ratio is kept as the response's string, with no parsing or check against width
            // and height.
            String ratioValue = discoveryImageResponse.ratio;
            $jacocoInit[11] = true;
            DiscoveryImageData.Builder ratio = width.ratio(ratioValue);
            $jacocoInit[12] = true;
            DiscoveryImageData imageData = ratio.build();
            $jacocoInit[13] = true;
            images.add(imageData);
            i++;
            $jacocoInit[14] = true;
        }
        $jacocoInit[15] = true;
        return images;
    }

    // Lazily fetches this class's JaCoCo coverage probes.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(7174155759264275534L,
                    "com/dranotix/voltron/internal/datamapper/DiscoveryImageMapper", 17);
            $jacocoData = probes;
        }
        return probes;
    }
}
