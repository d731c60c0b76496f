/*
 * A price paired with the time the record was created.
 */
package com.galrolix.sdk;

import java.util.Date;

final class AdRecord {
    public double price;
    public Date showDate;

    public AdRecord(double price) {
        this.price = price;
        this.showDate = new Date();
    }
}
