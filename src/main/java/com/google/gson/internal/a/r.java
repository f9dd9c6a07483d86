package com.google.gson.internal.a;

import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class r<T extends Enum<T>> extends com.google.gson.n {
    private final Map<T, String> b = new HashMap();
    private final Map<String, T> a = new HashMap();

    public r(Class<T> cls) {
        try {
            for (T constant : cls.getEnumConstants()) {
                String name = constant.name();
                com.google.gson.a.c annotation = cls.getField(name).getAnnotation(com.google.gson.a.c.class);
                // An annotated name replaces the constant's own name
                if (annotation != null) {
                    name = annotation.a();
                }
                this.a.put(name, constant);
                this.b.put(constant, name);
            }
        } catch (NoSuchFieldException e) {
            throw new AssertionError();
        }
    }

    public T a(com.google.gson.stream.a reader) {
        Enum constant;
        if (reader.f() == JsonToken.NULL) {
            reader.j();
            constant = null;
        } else {
            return a.get(reader.h());

        }
        return (T) constant;
    }

    public void a(com.google.gson.stream.b writer, T value) throws IOException {
        writer.b(value == null ? null : this.b.get(value));
    }

    @Override
    public void a(com.google.gson.stream.b writer, Object value) throws IOException {
        a(writer, (T) (Enum) value);
    }

    @Override
    public Object b(com.google.gson.stream.a reader) {
        return a(reader);
    }
}
