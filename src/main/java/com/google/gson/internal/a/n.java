package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class n extends com.google.gson.n {

    public static final com.google.gson.o a = new n$1();
    /**
     * SimpleDateFormat keeps mutable state, so both read and write are synchronized on this
     * adapter. It uses the default locale, e.g. "Jan 5, 2015" in English.
     */
    private final DateFormat b = new SimpleDateFormat("MMM d, yyyy");


    public n() {
    }


    public synchronized Date a(com.google.gson.stream.a reader) {
        if (reader.f() == JsonToken.NULL) {
            reader.j();
            return null;
        } else {
            try {

                // Only the date part is parsed, so the result is midnight in the default time
                // zone. Text that does not match throws ParseException.
                long time = b.parse(reader.h()).getTime();
                return new Date(time);
            } catch (ParseException parseexception) {

                // Parse failures are reported as JsonSyntaxException.
                throw new JsonSyntaxException(parseexception);
            }
        }
    }


    public synchronized void a(com.google.gson.stream.b writer, Date date) throws IOException {
        String s;
        if (date == null)
            s = null;
        else
            s = b.format(date);
        writer.b(s);
    }

    @Override
    public void a(com.google.gson.stream.b writer, Object value) throws IOException {
        a(writer, (Date) value);
    }

    @Override
    public Object b(com.google.gson.stream.a reader) {
        return a(reader);
    }
}
