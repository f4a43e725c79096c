/*
 * Stand-in for the metadata server's client API (not the real library): a metadata enumerate with its items, read from the metadata file.
 */

package com.yonyou.metadata.spi;

public class Enumerate {

    private String id;

    private String name;

    private String displayName;

    private String fullClassName;

    private String componentID;

    private Integer versionType;

    private EnumItemList enumitemlist;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFullClassName() {
        return fullClassName;
    }

    public String getComponentID() {
        return componentID;
    }

    public Integer getVersionType() {
        return versionType;
    }

    public EnumItemList getEnumitemlist() {
        return enumitemlist;
    }
}
