/*
 * Declares a single operation that sends one string message.
 */
package com.galrolix.sdk;

public interface INativeSender {
    public void sendMessage(String message);
}
