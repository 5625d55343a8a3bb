// Stand-in for the app store's billing library: the product type a purchase query asks for.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    public final String productType;

    public QueryPurchasesParams(String productType) {
        this.productType = productType;
    }
}
