/*
 * Reads and writes java.sql.Time as 12-hour text through one SimpleDateFormat per adapter, guarded
 * by the adapter's lock because read and write are synchronized. The factory matches only the
 * exact Time class and creates a new adapter per request.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeTypeAdapter extends TypeAdapter<Time> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;
        }
    };
    /**
     * The 12-hour clock with an AM/PM marker, e.g. "03:07:09 PM". The marker text follows the
     * default locale.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");


    public SqlTimeTypeAdapter() {
    }


    @Override
    public synchronized Time read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
        } else {
            try {

                // With no date fields, the parsed time falls on 1 January 1970 in the default time
                // zone.
                Date date = format.parse(reader.nextString());
                // The text carries no milliseconds, so anything below a second is lost on a round
                // trip, along with the date.
                return new Time(date.getTime());
            } catch (ParseException e) {

                // Text that does not fit the pattern, such as "15:07:09" with no marker, fails
                // parsing and is reported as JsonSyntaxException.
                throw new JsonSyntaxException(e);
            }
        }
        // A NULL token is consumed and falls through to here.
        return null;
    }


    @Override
    public synchronized void write(JsonWriter writer, Time time) throws IOException {
        // A null time is passed to the writer as null.
        String s = null;
        if (time != null)
            s = format.format(time);
        writer.value(s);
    }
}
