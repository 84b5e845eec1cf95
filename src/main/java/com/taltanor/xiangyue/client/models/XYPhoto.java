/*
 * Plain data holder for one photo's id, path, size and flags.
 */
package com.taltanor.xiangyue.client.models;

public class XYPhoto {
    public long id;
    public boolean active;
    public String path;
    public boolean avatar;
    public boolean varified;
    public int height;
    public int width;
}
