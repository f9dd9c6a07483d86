/*
 * Reads and writes java.sql.Date as month-day-year text through one SimpleDateFormat per adapter,
 * guarded by the adapter's lock. The factory creates a new adapter each time it is asked for
 * exactly java.sql.Date.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // The raw type must equal Date.class, so a subclass of java.sql.Date gets null here
            // and is left to other factories.
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };
    /**
     * SimpleDateFormat keeps mutable state, so both read and write are synchronized on this
     * adapter. It uses the default locale, e.g. "Jan 5, 2015" in English.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");


    public SqlDateTypeAdapter() {
    }


    @Override
    public synchronized Date read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            try {

                // Only the date part is parsed, so the result is midnight in the default time
                // zone. Text that does not match throws ParseException.
                long time = format.parse(reader.nextString()).getTime();
                return new Date(time);
            } catch (ParseException e) {

                // Parse failures are reported as JsonSyntaxException.
                throw new JsonSyntaxException(e);
            }
        }
    }


    @Override
    public synchronized void write(JsonWriter writer, Date date) throws IOException {
        String s;
        if (date == null)
            s = null;
        else
            s = format.format(date);
        writer.value(s);
    }
}
