// Stand-in for the Play billing library: the product type a purchase query asks for.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    public final String productType;

    public QueryPurchasesParams(String productType) {
        this.productType = productType;
    }
}
