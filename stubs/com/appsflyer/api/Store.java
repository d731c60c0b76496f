// Stand-in (stubs/) for AppsFlyer's store names.
package com.appsflyer.api;

public enum Store {
    GOOGLE
}
