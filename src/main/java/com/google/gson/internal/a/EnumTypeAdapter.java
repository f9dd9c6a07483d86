package com.google.gson.internal.a;

import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class r<T extends Enum<T>> extends com.google.gson.TypeAdapter {
    private final Map<T, String> b = new HashMap();
    private final Map<String, T> a = new HashMap();

    public r(Class<T> cls) {
        try {
            for (T constant : cls.getEnumConstants()) {
                String name = constant.name();
                com.google.gson.annotations.SerializedName annotation = cls.getField(name).getAnnotation(com.google.gson.annotations.SerializedName.class);
                // An annotated name replaces the constant's own name
                if (annotation != null) {
                    name = annotation.value();
                }
                this.a.put(name, constant);
                this.b.put(constant, name);
            }
        } catch (NoSuchFieldException e) {
            throw new AssertionError();
        }
    }

    public T a(com.google.gson.stream.JsonReader reader) throws IOException {
        Enum constant;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            constant = null;
        } else {
            return a.get(reader.nextString());

        }
        return (T) constant;
    }

    public void a(com.google.gson.stream.JsonWriter writer, T value) throws IOException {
        writer.value(value == null ? null : this.b.get(value));
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter writer, Object value) throws IOException {
        a(writer, (T) (Enum) value);
    }

    @Override
    public Object read(com.google.gson.stream.JsonReader reader) throws IOException {
        return a(reader);
    }
}
