/*
 * Stand-in for the metadata server's client API (not the real library): no metadata service can be reached.
 */

package com.yonyou.metadata.spi.service;

public class MetadataServiceNotFoundException extends Exception {

    public MetadataServiceNotFoundException(String message) {
        super(message);
    }
}
