package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads and writes a JSON object field by field, using the map of bound fields keyed by JSON name.
 */
public final class l<T> extends com.google.gson.n<T> {

    private final Map<String, m> b;
    private final com.google.gson.internal.i<T> a;

    l(com.google.gson.internal.i<T> constructor, Map<String, m> fields) {
        a = constructor;
        b = fields;
    }

    @Override
    public void a(com.google.gson.stream.b writer, T value) throws IOException {
        if (value == null) {
            writer.f();
        } else {
            writer.d();
            try {
                Iterator<m> iterator = b.values().iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    m field = iterator.next();
                    // Fields whose h flag is false are left out of the output, name included.
                    if (field.h) {
                        writer.a(field.g);
                        field.a(writer, value);
                    }
                } while (true);
            } catch (IllegalAccessException illegalaccessexception) {

                // IllegalAccessException becomes an AssertionError, so it surfaces as an Error
                // rather than an IOException.
                throw new AssertionError();

            }
            writer.e();
        }
    }

    @Override
    public T b(com.google.gson.stream.a reader) {
        // A NULL token is consumed and yields null without constructing an instance.
        if (reader.f() == JsonToken.NULL) {
            reader.j();
            return null;
        }
        // The instance is built before the object is opened, so malformed input still costs one
        // construction.
        Object obj = a.a();
        try {
            reader.c();
            do {
                if (!reader.e()) {
                    break;
                }
                String s = reader.g();
                m field = b.get(s);
                // Unknown or non-deserialized names are skipped
                if (field == null || !field.i) {
                    reader.n();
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
        reader.d();
        return (T) obj;

    }
}
