/*
 * Stand-in for the metadata server's client API (not the real library): a metadata component, read from the metadata file.
 */

package com.yonyou.metadata.spi;

public class Component {

    private String id;

    private String name;

    private String displayName;

    private Integer version;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Integer getVersion() {
        return version;
    }
}
