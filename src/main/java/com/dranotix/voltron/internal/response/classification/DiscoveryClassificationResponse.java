/*
 * Holds one classification entry: segment, type, genre and their sub-levels, each a small
 * id-and-name holder.
 */
package com.dranotix.voltron.internal.response.classification;

public class DiscoveryClassificationResponse {
    public boolean primary;
    public SegmentResponse segment;
    public TypeResponse type;
    public GenreResponse genre;
    public GenreResponse subGenre;
    public TypeResponse subType;
}
