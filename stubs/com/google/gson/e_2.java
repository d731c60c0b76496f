// Stand-in (stubs/) for the JSON writer and reader that the bridge calls as e_2: q writes an
// object as JSON and i reads JSON into the given type. Both hand on to the real Gson.
package com.google.gson;

import java.lang.reflect.Type;

public class e_2 {
    private final Gson gson;

    public e_2() {
        this(new Gson());
    }

    e_2(Gson gson) {
        this.gson = gson;
    }

    public String q(Object src) {
        return gson.toJson(src);
    }

    public <T> T i(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
