package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class o extends com.google.gson.n {

    public static final com.google.gson.o a = new o$1();
    /**
     * The 12-hour clock with an AM/PM marker, e.g. "03:07:09 PM". The marker text follows the
     * default locale.
     */
    private final DateFormat b = new SimpleDateFormat("hh:mm:ss a");


    public o() {
    }


    public synchronized Time a(com.google.gson.stream.a reader) {
        if (reader.f() == JsonToken.NULL) {
            reader.j();
        } else {
            try {

                // With no date fields, the parsed time falls on 1 January 1970 in the default time
                // zone.
                Date date = b.parse(reader.h());
                return new Time(date.getTime());
            } catch (ParseException parseexception) {

                throw new JsonSyntaxException(parseexception);
            }
        }
        // A NULL token is consumed and falls through to here.
        return null;
    }


    public synchronized void a(com.google.gson.stream.b writer, Time time) throws IOException {
        // A null time is passed to b as null.
        String s = null;
        if (time != null)
            s = b.format(time);
        writer.b(s);
    }

    @Override
    public void a(com.google.gson.stream.b writer, Object value) throws IOException {
        a(writer, (Time) value);
    }

    @Override
    public Object b(com.google.gson.stream.a reader) {
        return a(reader);
    }
}
