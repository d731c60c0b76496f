// Stand-in (stubs/) for a Firebase Remote Config value: a is the string, b the long, c the
// double; a value that is not a number throws on b and c.
package com.google.firebase.remoteconfig;

public class RemoteConfigValue {
    private final String value;

    RemoteConfigValue(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }

    public long b() {
        return Long.parseLong(value.trim());
    }

    public double c() {
        return Double.parseDouble(value.trim());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RemoteConfigValue && value.equals(((RemoteConfigValue) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
