/*
 * Maps enum constants to JSON strings and back through two maps filled once in the constructor, so
 * read and write are plain lookups.
 */
package com.google.gson.internal.a;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
    private final Map<T, String> constantToName = new HashMap<T, String>();
    private final Map<String, T> nameToConstant = new HashMap<String, T>();

    public EnumTypeAdapter(Class<T> cls) {
        try {
            // For a constant RED annotated "red", write gives "red" and read maps "red" back to
            // RED, while "RED" reads as null because only the final name is stored.
            for (T constant : cls.getEnumConstants()) {
                String name = constant.name();
                SerializedName annotation = cls.getField(name).getAnnotation(SerializedName.class);
                // An annotated name replaces the constant's own name
                if (annotation != null) {
                    name = annotation.value();
                }
                // If two constants end up with the same name, the later one wins in
                // nameToConstant, while both keep their own entry in constantToName.
                nameToConstant.put(name, constant);
                constantToName.put(constant, name);
            }
        } catch (NoSuchFieldException e) {
            // getField looks up the constant by its Java name, which every enum constant has as a
            // public field.
            throw new AssertionError();
        }
    }

    @Override
    public T read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return nameToConstant.get(reader.nextString());
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException {
        writer.value(value == null ? null : constantToName.get(value));
    }
}
