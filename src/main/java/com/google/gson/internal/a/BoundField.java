package com.google.gson.internal.a;

import java.io.IOException;

/**
 * A field bound to its JSON name g; h says whether it is written, i whether it is read.
 */
abstract class m {

    final String g;
    final boolean h;
    final boolean i;

    protected m(String name, boolean serialized, boolean deserialized) {
        g = name;
        h = serialized;
        i = deserialized;
    }

    abstract void a(com.google.gson.stream.JsonWriter writer, Object value) throws IOException, IllegalAccessException;

    abstract void a(com.google.gson.stream.JsonReader reader, Object target) throws IOException, IllegalAccessException;
}
