/*
 * Queries purchases in two ways. BillingClient calls the library directly, and PurchaseCallback
 * saves each reply to private preferences. PurchaseQuery looks the library's classes up by name,
 * and BillingProxyHandler, used as a proxy listener, stores the reply's purchase list in the
 * query's map and then runs done. ReflectionInvoker calls a method chosen by its name and its
 * argument types.
 */
package billing

import android.content.Context
import com.android.billingclient.api.PurchasesResponseListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

enum class ProductType(val type: String) { INAPP("inapp"), SUBS("subs") }

enum class BillingVersion { V4, V5 }

class BillingHelper

class BillingClient(private val client: com.android.billingclient.api.BillingClient) {
    /**
     * Passes the type's string, "inapp" or "subs", rather than the enum.
     */
    fun queryPurchases(productType: ProductType, callback: PurchaseCallback) =
        client.queryPurchasesAsync(productType.type, callback)
}

/** Saves the purchases heard for product type [kind] (a ProductType ordinal) in the context's preferences. */
class PurchaseCallback(version: BillingVersion, val context: Context, val kind: Int) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(responseCode: Int, purchases: List<String>) {
        // putStringSet replaces any earlier set for that type, duplicate purchases collapse into
        // one entry, and apply writes in the background; a kind outside 0..1 throws on the
        // values() lookup.
        context.getSharedPreferences("billing_purchases", Context.MODE_PRIVATE).edit()
            .putStringSet(ProductType.values()[kind].type, purchases.toSet()).apply()
    }
}

/** The billing library is optional, so its classes are looked up by name. */
open class PurchaseQuery(val billingClient: Any?) {
    /**
     * Class.forName throws at construction when the library is absent, so building any
     * PurchaseQuery fails without it.
     */
    val billingClientClass: Class<*> = Class.forName("$LIBRARY.BillingClient")
    val listenerClass: Class<*> = Class.forName("$LIBRARY.PurchasesResponseListener")
    val queryMethod = "queryPurchasesAsync"
    val purchases = HashMap<ProductType, List<*>>()

    companion object {
        const val LIBRARY = "com.android.billingclient.api"
    }
}

class SubscriptionQuery(billingClient: Any?) : PurchaseQuery(billingClient)

class InAppQuery(billingClient: Any?) : PurchaseQuery(billingClient) {
    fun queryParams(productType: ProductType): Any =
        Class.forName("$LIBRARY.QueryPurchasesParams").getConstructor(String::class.java).newInstance(productType.type)
}

open class BillingProxyHandler(
    private val query: PurchaseQuery,
    private val productType: ProductType,
    private val done: Runnable,
) : InvocationHandler {
    /**
     * equals, hashCode and toString answer by identity, so the proxy behaves as an ordinary
     * object; any other call is taken as the reply.
     */
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when (method.name) {
        "equals" -> proxy === args?.get(0)
        "hashCode" -> System.identityHashCode(proxy)
        "toString" -> "${method.declaringClass.name} proxy"
        else -> {
            // A missing second argument, or one that isn't a List, stores an empty list, so done
            // runs after an entry for this type is set.
            query.purchases[productType] = args?.getOrNull(1) as? List<*> ?: emptyList<Any>()
            done.run()
            null
        }
    }
}

object ReflectionInvoker {
    /**
     * Null arguments match any parameter type; with no match it returns null without invoking
     * anything.
     */
    fun invokeMethod(type: Class<*>, name: String, receiver: Any?, vararg args: Any?): Any? =
        type.methods.firstOrNull { method ->
            method.name == name && method.parameterTypes.size == args.size &&
                args.indices.all { args[it] == null || method.parameterTypes[it].isInstance(args[it]) }
        }?.invoke(receiver, *args)
}
