/*
 * Plain holders: two wrap a ViewHolderState, and one wraps a response's value map.
 */
package app.dispatch2

import analytics.ViewHolderState

class ListenerOwner(val changeListener: ViewHolderState)

class ViewHolderBinder(val state: ViewHolderState)

class ResponseData(val values: Map<String, Any?>)
