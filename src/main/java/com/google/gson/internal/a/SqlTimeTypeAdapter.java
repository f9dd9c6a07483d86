package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class o extends com.google.gson.TypeAdapter {

    public static final com.google.gson.TypeAdapterFactory a = new com.google.gson.TypeAdapterFactory() {
        @Override
        public <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken) {
            return typeToken.getRawType() == Time.class ? (com.google.gson.TypeAdapter<T>) new o() : null;
        }
    };
    /**
     * The 12-hour clock with an AM/PM marker, e.g. "03:07:09 PM". The marker text follows the
     * default locale.
     */
    private final DateFormat b = new SimpleDateFormat("hh:mm:ss a");


    public o() {
    }


    public synchronized Time a(com.google.gson.stream.JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
        } else {
            try {

                // With no date fields, the parsed time falls on 1 January 1970 in the default time
                // zone.
                Date date = b.parse(reader.nextString());
                return new Time(date.getTime());
            } catch (ParseException parseexception) {

                throw new JsonSyntaxException(parseexception);
            }
        }
        // A NULL token is consumed and falls through to here.
        return null;
    }


    public synchronized void a(com.google.gson.stream.JsonWriter writer, Time time) throws IOException {
        // A null time is passed to b as null.
        String s = null;
        if (time != null)
            s = b.format(time);
        writer.value(s);
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter writer, Object value) throws IOException {
        a(writer, (Time) value);
    }

    @Override
    public Object read(com.google.gson.stream.JsonReader reader) throws IOException {
        return a(reader);
    }
}
