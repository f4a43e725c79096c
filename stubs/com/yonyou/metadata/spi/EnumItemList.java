/*
 * Stand-in for the metadata server's client API (not the real library): the items of an enumerate.
 */

package com.yonyou.metadata.spi;

import java.util.List;

public class EnumItemList {

    private List<EnumItem> enumItems;

    public List<EnumItem> getEnumItems() {
        return enumItems;
    }
}
