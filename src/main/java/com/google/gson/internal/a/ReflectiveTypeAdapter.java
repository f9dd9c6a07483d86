/*
 * Turns an object into a JSON object and back by walking a map of bound fields. Write emits each
 * serialized field's name and then lets the field write its value. Read constructs an instance and
 * hands each known, deserializable name to its field. The map's iteration order sets the order of
 * names in the output, and reflection access errors surface as AssertionError on both paths.
 */
package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads and writes a JSON object field by field, using the map of bound fields keyed by JSON name.
 */
public final class ReflectiveTypeAdapter<T> extends TypeAdapter<T> {

    private final Map<String, BoundField> boundFields;
    private final ObjectConstructor<T> constructor;

    ReflectiveTypeAdapter(ObjectConstructor<T> constructor, Map<String, BoundField> fields) {
        this.constructor = constructor;
        boundFields = fields;
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            writer.beginObject();
            try {
                // An empty map, or one with no serialized fields, writes {}.
                Iterator<BoundField> iterator = boundFields.values().iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    BoundField field = iterator.next();
                    // Fields whose serialized flag is false are left out of the output, name included.
                    if (field.serialized) {
                        writer.name(field.name);
                        field.write(writer, value);
                    }
                } while (true);
            } catch (IllegalAccessException e) {

                // IllegalAccessException becomes an AssertionError, so it surfaces as an Error
                // rather than an IOException.
                throw new AssertionError();

            }
            // Reached only when every field wrote without error; an AssertionError leaves the
            // object open in the writer.
            writer.endObject();
        }
    }

    @Override
    public T read(JsonReader reader) throws IOException {
        // A NULL token is consumed and yields null without constructing an instance.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // The instance is built before the object is opened, so malformed input still costs one
        // construction.
        T instance = constructor.construct();
        try {
            reader.beginObject();
            // Each pass takes one name and its value, and the loop ends at the closing brace, so
            // {} returns the instance with whatever the constructor set.
            do {
                if (!reader.hasNext()) {
                    break;
                }
                String name = reader.nextName();
                // A name that appears twice in the input, as in {"a":1,"a":2}, is handed to its
                // field twice.
                BoundField field = boundFields.get(name);
                // Unknown or non-deserialized names are skipped
                if (field == null || !field.deserialized) {
                    reader.skipValue();
                } else {
                    field.read(reader, instance);
                }
            } while (true);

        } catch (IllegalStateException e) {

            // Reader state errors are reported as JsonSyntaxException.
            throw new JsonSyntaxException(e);
        } catch (IllegalAccessException e) {

            // Unlike write, the cause is kept on the error.
            throw new AssertionError(e);

        }
        // endObject is outside the try, so a state error here reaches the caller as thrown rather
        // than as JsonSyntaxException.
        reader.endObject();
        return instance;

    }
}
