/*
 * Pulls pieces out of text that holds an HTML anchor of the form <a href='url'>label</a>. It can
 * extract the URL, extract the label with an underscore appended, or build a copy with the anchor
 * replaced by plain link text. Each method looks for the first occurrence of fixed markers and
 * checks that they were found and appear in order. Otherwise it falls back to a default: an empty
 * string for the two extractors, and the unchanged text for the replacer. The methods share only
 * the marker constants, so they can be called in any order.
 */
package com.dranotix.presencesdk.common;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class TmxNotificationInfoViewHelper {
    private static transient boolean[] $jacocoData;
    private static final String HYPER_LINK_PREFIX = "href='";
    private static final String HYPER_LINK_SUFFIX = "'>";
    private static final String LINK_TAG_END = "</a>";
    private static final String LINK_TAG_START = "<a href";

    TmxNotificationInfoViewHelper() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    /**
     * With "<a href='x.com'>Go</a>", href=' starts at 3, so startIndex is 9. The marker '> sits at
     * 14, so the result is "x.com". Null, empty, a missing marker or markers out of order give "".
     */
    String getUrlFromDynamicString(String text) {
        String url;
        boolean[] probes = $jacocoInit();
        if (text == null) {
            probes[1] = true;
        } else if (text.isEmpty()) {
            probes[2] = true;
        } else {
            probes[3] = true;
            int startIndex = HYPER_LINK_PREFIX.length() + text.indexOf("href='");
            probes[4] = true;
            int endIndex = text.indexOf(HYPER_LINK_SUFFIX);
            // indexOf returns -1 when href=' is absent, which makes startIndex 5, so this test
            // catches the not-found case.
            if (startIndex <= 5) {
                probes[5] = true;
            } else if (endIndex == -1) {
                probes[6] = true;
            } else if (endIndex > startIndex) {
                probes[8] = true;
                url = text.substring(startIndex, endIndex);
                probes[9] = true;
                return url;
            } else {
                probes[7] = true;
            }
        }
        url = "";
        probes[10] = true;
        return url;
    }

    /**
     * With "<a href='x.com'>Go</a>", '> sits at 14, so startIndex is 16. The marker </a> sits at
     * 18, so the result is "Go_". Failing cases give "".
     */
    String getMessageLink(String text) {
        String link;
        boolean[] probes = $jacocoInit();
        if (text == null) {
            probes[11] = true;
        } else if (text.isEmpty()) {
            probes[12] = true;
        } else {
            probes[13] = true;
            int startIndex = HYPER_LINK_SUFFIX.length() + text.indexOf(HYPER_LINK_SUFFIX);
            probes[14] = true;
            int endIndex = text.indexOf(LINK_TAG_END);
            // A missing '> gives -1 + 2 = 1, and a marker at index 0 or 1 gives 2 or 3. All of
            // these are rejected here.
            if (startIndex <= 3) {
                probes[15] = true;
            } else if (endIndex == -1) {
                probes[16] = true;
            } else if (endIndex > startIndex) {
                probes[18] = true;
                link = text.substring(startIndex, endIndex).concat("_");
                probes[19] = true;
                return link;
            } else {
                probes[17] = true;
            }
        }
        link = "";
        probes[20] = true;
        return link;
    }

    /**
     * Needs both strings non-empty. Otherwise text comes back as is, which also happens when
     * either marker is missing or </a> comes before <a href.
     */
    String removeHtmlFromDynamicString(String text, String linkText) {
        String result;
        boolean[] probes = $jacocoInit();
        if (text == null) {
            probes[21] = true;
        } else if (text.isEmpty()) {
            probes[22] = true;
        } else if (linkText == null) {
            probes[23] = true;
        } else if (linkText.isEmpty()) {
            probes[24] = true;
        } else {
            probes[25] = true;
            int startIndex = text.indexOf(LINK_TAG_START);
            probes[26] = true;
            // With "Tap <a href='x.com'>Go</a> now", <a href is at 4 and </a> is at 22, so
            // endIndex 26 points just past the tag. For linkText "Go" the result is "Tap Go now".
            int endIndex = LINK_TAG_END.length() + text.indexOf(LINK_TAG_END);
            if (startIndex == -1) {
                probes[27] = true;
            } else if (endIndex <= 5) {
                probes[28] = true;
            } else if (endIndex > startIndex) {
                probes[30] = true;
                // Replace the whole anchor tag with the plain link text
                result = text.substring(0, startIndex) + linkText + text.substring(Math.min(endIndex, text.length()));
                probes[31] = true;
                return result;
            } else {
                probes[29] = true;
            }
        }
        result = text;
        probes[32] = true;
        return result;
    }

    /**
     * Loads the probe array from JaCoCo on the first call and reuses it after that.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(492792922303525675L, "com/dranotix/presencesdk/common/TmxNotificationInfoViewHelper", 33);
            $jacocoData = probes;
        }
        return probes;
    }
}
