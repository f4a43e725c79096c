/*
 * Stand-in for the metadata server's client API (not the real library): the attributes of an entity.
 */

package com.yonyou.metadata.spi;

import java.util.List;

public class AttributeList {

    private List<Attribute> attributes;

    public List<Attribute> getAttributes() {
        return attributes;
    }
}
