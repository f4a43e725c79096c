/*
 * Stand-in for the metadata server's client API (not the real library): finds the metadata service.
 * Here the service is a small working replacement of the server that reads the JSON file named by the
 * system property metadata.file, again on each lookup.
 */

package com.yonyou.metadata.spi.service;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

public class ServiceFinder {

    private static final ObjectMapper MAPPER = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    public static MetadataService findMetadataService() throws MetadataServiceNotFoundException {
        String file = System.getProperty("metadata.file");
        if (file == null) {
            throw new MetadataServiceNotFoundException("no metadata service: the system property metadata.file is not set");
        }
        try {
            return MAPPER.readValue(new File(file), MetadataService.class);
        } catch (IOException e) {
            throw new MetadataServiceNotFoundException("no metadata service: cannot read " + file + ": " + e.getMessage());
        }
    }
}
