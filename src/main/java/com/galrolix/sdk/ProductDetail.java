/*
 * Simple holder pairing a product's SKU with its title; both public fields start out null.
 */
package com.galrolix.sdk;

final class ProductDetail {
    public String sku;
    public String title;
}
