/*
 * Id and name pair used for both type and subType.
 */
package com.dranotix.voltron.internal.response.classification;

public class TypeResponse {
    public String id;
    public String name;
}
