/*
 * Holds one field's JSON name and two flags that ReflectiveTypeAdapter checks before calling write
 * or read, which subclasses implement to move one value between the stream and an object.
 */
package com.google.gson.internal.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A field bound to its JSON name; serialized says whether it is written, deserialized whether it is read.
 */
abstract class BoundField {

    final String name;
    final boolean serialized;
    final boolean deserialized;

    protected BoundField(String name, boolean serialized, boolean deserialized) {
        this.name = name;
        this.serialized = serialized;
        this.deserialized = deserialized;
    }

    /**
     * Writes only the value, because the caller has already written the name.
     */
    abstract void write(JsonWriter writer, Object value) throws IOException, IllegalAccessException;

    abstract void read(JsonReader reader, Object target) throws IOException, IllegalAccessException;
}
