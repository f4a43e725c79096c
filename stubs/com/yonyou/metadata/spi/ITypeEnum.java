/*
 * Stand-in for the metadata server's client API (not the real library): the type codes that the
 * adapter compares with Attribute.getDataTypeStyle() (STYLE_REF, STYLE_LIST) and getFieldType() (ENUM).
 */

package com.yonyou.metadata.spi;

public enum ITypeEnum {
    STYLE_REF("ref"), STYLE_LIST("list"), ENUM("203");

    public final String type;

    ITypeEnum(String type) {
        this.type = type;
    }
}
