/*
 * Stand-in for the metadata server's client API (not the real library): an error of a metadata lookup.
 */

package com.yonyou.metadata.spi.service;

public class MetaDataException extends Exception {
}
