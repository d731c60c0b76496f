/*
 * Holds a name string and a message string together as one mutable value.
 */
package com.galrolix.sdk;

final class LogMessage {
    public String name;
    public String message;

    public LogMessage (String name, String message) {
        this.name = name;
        this.message = message;
    }
}
