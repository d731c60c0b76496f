// Stand-in (stubs/) for the JSON builder that the bridge calls as f_2: c sets the date and time
// styles of the date format and b builds the e_2. Both hand on to the real GsonBuilder.
package com.google.gson;

public class f_2 {
    private final GsonBuilder builder = new GsonBuilder();

    public f_2 c(int dateStyle, int timeStyle) {
        builder.setDateFormat(dateStyle, timeStyle);
        return this;
    }

    public e_2 b() {
        return new e_2(builder.create());
    }
}
