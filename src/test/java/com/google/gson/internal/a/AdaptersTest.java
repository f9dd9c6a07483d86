/*
 * Tests this package's adapter classes through Gson: the text forms of java.sql dates and times,
 * enum names with SerializedName, a reflective adapter built from BoundFields, and the
 * runtime-type wrapper's choice between two adapters.
 */
package com.google.gson.internal.a;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.lang.reflect.Field;
import java.sql.Date;
import java.sql.Time;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class AdaptersTest {
    /**
     * SMALL is written as S, and BIG by its constant name.
     */
    enum Size { @SerializedName("S") SMALL, BIG }

    static class Box {
        String name, note;
    }

    static class Sub extends Box {
        String extra;
    }

    /** Gives ReflectiveTypeAdapter for Box and its subclasses over the class's own fields; "note" is written but never read. */
    static final TypeAdapterFactory REFLECTIVE = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null hands every other type back to Gson's other factories.
            if (!Box.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            Map<String, BoundField> fields = new LinkedHashMap<String, BoundField>();
            // getDeclaredFields lists only the class's own fields, so for Sub only extra is bound.
            for (final Field f : type.getRawType().getDeclaredFields()) {
                fields.put(f.getName(), new BoundField(f.getName(), true, !f.getName().equals("note")) {
                    @Override
                    void write(JsonWriter writer, Object value) throws java.io.IOException, IllegalAccessException {
                        writer.value((String) f.get(value));
                    }

                    @Override
                    void read(JsonReader reader, Object target) throws java.io.IOException, IllegalAccessException {
                        f.set(target, reader.nextString());
                    }
                });
            }
            return new ReflectiveTypeAdapter<T>(() -> (T) new Box(), fields);
        }
    };

    @Test
    public void sqlDatesAndTimesAndEnumsUseTheirTextForms() throws Exception {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(SqlDateTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(SqlTimeTypeAdapter.FACTORY)
                .registerTypeAdapter(Size.class, new EnumTypeAdapter<Size>(Size.class)).create();
        // Dates use month-name text and times a 12-hour clock: 15:07:09 becomes 03:07:09 PM.
        assertEquals("\"Jan 5, 2015\"", gson.toJson(Date.valueOf("2015-01-05")));
        assertEquals(Date.valueOf("2015-01-05"), gson.fromJson("\"Jan 5, 2015\"", Date.class));
        assertEquals("\"03:07:09 PM\"", gson.toJson(Time.valueOf("15:07:09")));
        assertEquals(Time.valueOf("15:07:09"), gson.fromJson("\"03:07:09 PM\"", Time.class));
        assertNull(gson.fromJson("null", Time.class));
        // The sql date factory does not claim java.util.Date.
        assertFalse(SqlDateTypeAdapter.class.isInstance(gson.getAdapter(java.util.Date.class)));
        try {
            // ISO text does not match the expected format, so it must fail with
            // JsonSyntaxException.
            gson.fromJson("\"2015-01-05\"", Date.class);
            fail();
        } catch (JsonSyntaxException expected) {
        }
        assertEquals("[\"S\",\"BIG\",null]", gson.toJson(new Size[] {Size.SMALL, Size.BIG, null}));
        // Reading matches only the serialized name, so SMALL given by its constant name reads as
        // null.
        assertArrayEquals(new Size[] {Size.SMALL, null}, gson.fromJson("[\"S\",\"SMALL\"]", Size[].class));
    }

    @Test
    public void reflectiveAndRuntimeTypeAdapters() throws Exception {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(REFLECTIVE).create();
        // The unknown member other, an array, is skipped without error.
        Box box = gson.fromJson("{\"name\":\"a\",\"note\":\"n\",\"other\":[1]}", Box.class);
        assertEquals("a", box.name);
        assertNull(box.note);
        box.note = "n";
        assertEquals("{\"name\":\"a\",\"note\":\"n\"}", gson.toJson(box));
        assertNull(gson.fromJson("null", Box.class));
        try {
            // An array where an object is expected must fail with JsonSyntaxException.
            gson.fromJson("[]", Box.class);
            fail();
        } catch (JsonSyntaxException expected) {
        }
        Sub sub = new Sub();
        sub.name = "s";
        sub.extra = "e";
        TypeAdapter<Box> runtime = new TypeAdapterRuntimeTypeWrapper<Box>(gson, gson.getAdapter(Box.class), Box.class);
        // The adapter for the runtime type Sub is used here, so only Sub's own field appears.
        assertEquals("{\"extra\":\"e\"}", runtime.toJson(sub));
        // With a default Gson's Box adapter as the declared adapter, the Box fields are written
        // instead. Nulls appear because the plain JsonWriter that toJson creates writes them.
        assertEquals("{\"name\":\"s\",\"note\":null}",
                new TypeAdapterRuntimeTypeWrapper<Box>(gson, new Gson().getAdapter(Box.class), Box.class).toJson(sub));
        // A null value gives the JSON text null.
        assertEquals("null", runtime.toJson(null));
    }
}
