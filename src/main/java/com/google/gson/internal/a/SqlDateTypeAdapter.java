package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class n extends com.google.gson.TypeAdapter {

    public static final com.google.gson.TypeAdapterFactory a = new com.google.gson.TypeAdapterFactory() {
        @Override
        public <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken) {
            return typeToken.getRawType() == Date.class ? (com.google.gson.TypeAdapter<T>) new n() : null;
        }
    };
    /**
     * SimpleDateFormat keeps mutable state, so both read and write are synchronized on this
     * adapter. It uses the default locale, e.g. "Jan 5, 2015" in English.
     */
    private final DateFormat b = new SimpleDateFormat("MMM d, yyyy");


    public n() {
    }


    public synchronized Date a(com.google.gson.stream.JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            try {

                // Only the date part is parsed, so the result is midnight in the default time
                // zone. Text that does not match throws ParseException.
                long time = b.parse(reader.nextString()).getTime();
                return new Date(time);
            } catch (ParseException parseexception) {

                // Parse failures are reported as JsonSyntaxException.
                throw new JsonSyntaxException(parseexception);
            }
        }
    }


    public synchronized void a(com.google.gson.stream.JsonWriter writer, Date date) throws IOException {
        String s;
        if (date == null)
            s = null;
        else
            s = b.format(date);
        writer.value(s);
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter writer, Object value) throws IOException {
        a(writer, (Date) value);
    }

    @Override
    public Object read(com.google.gson.stream.JsonReader reader) throws IOException {
        return a(reader);
    }
}
