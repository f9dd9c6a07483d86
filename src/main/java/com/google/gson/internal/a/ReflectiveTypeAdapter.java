package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads and writes a JSON object field by field, using the map of bound fields keyed by JSON name.
 */
public final class l<T> extends com.google.gson.TypeAdapter<T> {

    private final Map<String, m> b;
    private final com.google.gson.internal.ObjectConstructor<T> a;

    l(com.google.gson.internal.ObjectConstructor<T> constructor, Map<String, m> fields) {
        a = constructor;
        b = fields;
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter writer, T value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            writer.beginObject();
            try {
                Iterator<m> iterator = b.values().iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    m field = iterator.next();
                    // Fields whose h flag is false are left out of the output, name included.
                    if (field.h) {
                        writer.name(field.g);
                        field.a(writer, value);
                    }
                } while (true);
            } catch (IllegalAccessException illegalaccessexception) {

                // IllegalAccessException becomes an AssertionError, so it surfaces as an Error
                // rather than an IOException.
                throw new AssertionError();

            }
            writer.endObject();
        }
    }

    @Override
    public T read(com.google.gson.stream.JsonReader reader) throws IOException {
        // A NULL token is consumed and yields null without constructing an instance.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // The instance is built before the object is opened, so malformed input still costs one
        // construction.
        Object obj = a.construct();
        try {
            reader.beginObject();
            do {
                if (!reader.hasNext()) {
                    break;
                }
                String s = reader.nextName();
                m field = b.get(s);
                // Unknown or non-deserialized names are skipped
                if (field == null || !field.i) {
                    reader.skipValue();
                } else {
                    field.a(reader, obj);
                }
            } while (true);

        } catch (IllegalStateException illegalstateexception) {

            // Reader state errors are reported as JsonSyntaxException.
            throw new JsonSyntaxException(illegalstateexception);
        } catch (IllegalAccessException illegalaccessexception) {

            throw new AssertionError(illegalaccessexception);

        }
        reader.endObject();
        return (T) obj;

    }
}
