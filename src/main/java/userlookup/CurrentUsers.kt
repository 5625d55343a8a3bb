/*
 * Returns FirebaseAuth's current user for the app named in the request.
 */
package userlookup

import authbridge.AuthRequest
import com.google.firebase.auth.FirebaseAuth
import firebase.FirebaseApp

object CurrentUsers {
    fun currentUser(request: AuthRequest) = FirebaseAuth.getInstance(FirebaseApp.getInstance(request.appName)).currentUser
}
