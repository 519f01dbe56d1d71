// Stand-in for Play Billing's SkuDetails (com.android.billingclient is not served here): a product the store lists.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    /**
     * Keeps the id as given; Play Billing's public constructor parses JSON.
     */
    SkuDetails(String sku) {
        this.sku = sku;
    }
}
