// Stand-in for the ksoap2-android client: a named element with ordered, named properties
// (the request's method call, or a reply element that has child elements or is empty).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() { return namespace; }
    public String getName() { return name; }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    /** Throws IndexOutOfBoundsException (a RuntimeException) when out of range. */
    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The first property with exactly this (case-sensitive) name; RuntimeException if none. */
    public Object getProperty(String name) {
        int i = names.indexOf(name);
        if (i < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(i);
    }

    public boolean hasProperty(String name) {
        return names.contains(name);
    }

    /** "name{a=1; b=2; }"; a parsed reply element is named "anyType", so an empty one prints "anyType{}". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
