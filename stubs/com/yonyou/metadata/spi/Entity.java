/*
 * Stand-in for the metadata server's client API (not the real library): a metadata entity with its attributes, read from the metadata file.
 */

package com.yonyou.metadata.spi;

public class Entity {

    private String id;

    private String name;

    private String displayName;

    private String tableName;

    private String componentID;

    private boolean primary;

    private Integer versionType;

    private AttributeList attributeList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getComponentID() {
        return componentID;
    }

    public boolean isPrimary() {
        return primary;
    }

    public Integer getVersionType() {
        return versionType;
    }

    public AttributeList getAttributeList() {
        return attributeList;
    }
}
