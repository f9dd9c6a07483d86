package com.google.gson.internal.a;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Writing uses the adapter for the value's runtime type where that is more specific. Reading
 * always uses the delegate.
 */
final class p<T> extends com.google.gson.TypeAdapter<T> {

    private final com.google.gson.TypeAdapter<T> b;
    private final com.google.gson.Gson a_3;
    private final Type c;

    p(com.google.gson.Gson gson, com.google.gson.TypeAdapter<T> delegate, Type type) {
        a_3 = gson;
        b = delegate;
        c = type;
    }

    // Prefers the value's runtime class when the declared type is not more specific
    private Type a(Type type, Object value) {
        // Any Class or type variable is replaced, e.g. a declared Number holding an Integer gives
        // Integer.class. Parameterized types are kept.
        if (value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class))
            return value.getClass();
        else
            return type;
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter writer, T value) throws IOException {
        com.google.gson.TypeAdapter adapter = b;
        Type runtimeType = a(c, value);
        // The lookup is skipped when the declared type stays, so null values always go to the
        // delegate.
        if (runtimeType != c) {
            adapter = a_3.getAdapter(com.google.gson.reflect.TypeToken.get(runtimeType));
            // A reflective runtime adapter does not replace a declared non-reflective one
            if ((adapter instanceof l) && !(b instanceof l))
                adapter = b;
        }

        adapter.write(writer, value);

    }


    @Override
    public T read(com.google.gson.stream.JsonReader reader) throws IOException {
        // A reader has no value to inspect, so the declared type decides.
        return b.read(reader);
    }
}
