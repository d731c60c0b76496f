/*
 * A message name paired with a data payload of any type.
 */
package com.galrolix.sdk;

final class BridgeMessage {
    public String name;
    public Object data;

    public BridgeMessage(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
