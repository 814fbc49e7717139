/*
 * Holds one list row's id, title, subtitle and colors, which default to 0; the protected fields
 * are filled by subclasses or same-package code.
 */
package com.dranotix.android_presencesdk.teamselection;

public class TeamSwipeListItem {
    protected long id;
    protected String title;
    protected String subtitle;
    protected int color = 0;
    protected int textColor = 0;

    String getTitle() { return title; }
    String getSubtitle() { return subtitle; }
    public int getTextColor() { return textColor; }
    public int getColor() { return color; }
    public long getId() { return id; }
}
