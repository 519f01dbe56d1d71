// Stand-in for Play Billing's BillingResult (com.android.billingclient is not served here): the response code of a billing call.
package com.android.billingclient.api;

/**
 * An unset code reads 0, which Play Billing defines as OK. Unlike the library's result, this one
 * has no debug message.
 */
public class BillingResult {
    private int responseCode;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static class Builder {
        private final BillingResult billingResult = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            billingResult.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return billingResult;
        }
    }
}
