/*
 * Stand-in for the metadata server's client API (not the real library): an item of an enumerate.
 */

package com.yonyou.metadata.spi;

public class EnumItem {

    private String id;

    private String enumID;

    private String enumValue;

    private String enumDisplay;

    private Integer sequence;

    private String description;

    public String getId() {
        return id;
    }

    public String getEnumID() {
        return enumID;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public String getEnumDisplay() {
        return enumDisplay;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getDescription() {
        return description;
    }
}
