// Stand-in for the app store's billing library: hears the purchases a query found (response code 0 = OK).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(int responseCode, List<String> purchases);
}
