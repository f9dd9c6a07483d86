/*
 * Wraps a declared-type adapter so that a write can switch to the adapter for the value's actual
 * class, looked up through the Gson instance on each write. The helper decides whether the runtime
 * class replaces the declared type. Write then keeps the declared adapter when the switch would
 * only trade a non-reflective adapter for a reflective one.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Writing uses the adapter for the value's runtime type where that is more specific. Reading
 * always uses the delegate.
 */
final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {

    private final TypeAdapter<T> delegate;
    private final Gson context;
    private final Type type;

    TypeAdapterRuntimeTypeWrapper(Gson gson, TypeAdapter<T> delegate, Type type) {
        context = gson;
        this.delegate = delegate;
        this.type = type;
    }

    // Prefers the value's runtime class when the declared type is not more specific
    private Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
        // Any Class or type variable is replaced, e.g. a declared Number holding an Integer gives
        // Integer.class. Parameterized types are kept.
        if (value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class))
            return value.getClass();
        else
            return type;
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException {
        TypeAdapter adapter = delegate;
        // A declared Integer holding an Integer gives back the same Class object, so the reference
        // test below sees no change and skips the lookup.
        Type runtimeType = getRuntimeTypeIfMoreSpecific(type, value);
        // The lookup is skipped when the declared type stays, so null values always go to the
        // delegate.
        if (runtimeType != type) {
            // When both adapters are reflective, the runtime one wins, so a subclass value writes
            // the subclass's fields.
            adapter = context.getAdapter(TypeToken.get(runtimeType));
            // A reflective runtime adapter does not replace a declared non-reflective one
            if ((adapter instanceof ReflectiveTypeAdapter) && !(delegate instanceof ReflectiveTypeAdapter))
                adapter = delegate;
        }

        adapter.write(writer, value);

    }


    @Override
    public T read(JsonReader reader) throws IOException {
        // A reader has no value to inspect, so the declared type decides.
        return delegate.read(reader);
    }
}
