/*
 * An ad unit id with its eCPM floor, a slot for the loaded ad (null at first), and a started flag
 * (false at first).
 */
package com.galrolix.sdk;

final class AdObject {
    public String adUnitId;
    public double ecpmFloor;
    public Object adInstance = null;
    public boolean isStarted = false;

    public AdObject(String adUnitId, double ecpmFloor) {
        this.adUnitId = adUnitId;
        this.ecpmFloor = ecpmFloor;
    }
}
