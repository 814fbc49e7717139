/*
 * Id and name pair naming the segment of a classification entry.
 */
package com.dranotix.voltron.internal.response.classification;

public class SegmentResponse {
    public String id;
    public String name;

}
