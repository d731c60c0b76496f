// Stand-in (stubs/) for a Firebase Remote Config value; a value that is not a number throws on
// asLong and asDouble.
package com.google.firebase.remoteconfig;

public class RemoteConfigValue {
    private final String value;

    RemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    public long asLong() {
        return Long.parseLong(value.trim());
    }

    public double asDouble() {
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
