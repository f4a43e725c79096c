/*
 * Stand-in for the metadata server's client API (not the real library): an attribute of an entity.
 * fieldType is its sqltype code (201 reference, 203 enum, 32 checkbox, ...); dataTypeStyle is the ITypeEnum
 * style of references and child lists; typeName is the referenced entity or enumerate id.
 */

package com.yonyou.metadata.spi;

public class Attribute {

    private String id;

    private String name;

    private String fieldName;

    private String displayName;

    private String dataType;

    private Integer length;

    private String defaultValue;

    private String description;

    private Integer sequence;

    private String fieldType;

    private Integer precise;

    private boolean hide;

    private boolean readOnly;

    private boolean nullable;

    private String dataTypeStyle;

    private String typeName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDataType() {
        return dataType;
    }

    public Integer getLength() {
        return length;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getFieldType() {
        return fieldType;
    }

    public Integer getPrecise() {
        return precise;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isNullable() {
        return nullable;
    }

    public String getDataTypeStyle() {
        return dataTypeStyle;
    }

    public String getTypeName() {
        return typeName;
    }
}
