/*
 * Id and name pair used for both genre and subGenre.
 */
package com.dranotix.voltron.internal.response.classification;

public class GenreResponse {
    public String id;
    public String name;
}
