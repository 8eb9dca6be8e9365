/*
 * Loads the system build.prop file once into a Properties table and offers lookups over it.
 * getInstance must succeed before any lookup can run, and every query method delegates straight to
 * the loaded table.
 */
package com.jalvitra.shimi.comn.utils.device;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Build Properties
 */
public class BuildProperties {
    /**
     * Stays null until a load succeeds, so a failed read is tried again on the next getInstance
     * call.
     */
    private static BuildProperties instance;
    private final Properties props;

    private BuildProperties() throws IOException {
        props = new Properties();
        FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            // The finally block closes the stream even when parsing throws, and the IOException
            // still reaches the caller.
            props.load(in);
        } finally {
            in.close();
        }
    }

    public static BuildProperties getInstance() throws IOException {
        if (instance == null) {
            instance = new BuildProperties();
        }
        return instance;
    }

    public boolean hasKey(final Object key) {
        return props.containsKey(key);
    }

    public boolean hasValue(final Object value) {
        return props.containsValue(value);
    }

    public Set<Map.Entry<Object, Object>> entries() {
        return props.entrySet();
    }

    public String getProperty(final String name) {
        return props.getProperty(name);
    }

    /**
     * Returns defaultValue only when name is absent; a key that is present with an empty value
     * yields the empty string.
     */
    public String getPropertyWithDefault(final String name, final String defaultValue) {
        return props.getProperty(name, defaultValue);
    }

    public boolean isEmpty() {
        return props.isEmpty();
    }

    public Set keys() {
        return props.keySet();
    }

    public Enumeration keyEnumeration() {
        return props.keys();
    }

    public int size() {
        return props.size();
    }

    public Collection values() {
        return props.values();
    }
}
