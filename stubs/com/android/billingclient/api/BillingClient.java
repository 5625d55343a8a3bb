// Stand-in for the app store's billing client: no store is reached; it answers unpaid (no purchases) unless a test's own call adds one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private final Map<String, List<String>> purchases = new HashMap<>();

    public void addPurchase(String productType, String purchaseJson) {
        purchases.computeIfAbsent(productType, type -> new ArrayList<>()).add(purchaseJson);
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(0, new ArrayList<>(purchases.getOrDefault(productType, new ArrayList<>())));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.productType, listener);
    }
}
