/*
 * Declares the assertion types a sign-in factor step accepts and a phone credential built from a
 * verification id and code. AuthResultCallback hands the user of a finished sign-in to
 * FirebaseAuth.signIn.
 */
package authapi

import authimpl.UserImpl
import com.google.firebase.auth.FirebaseAuth

interface FactorAssertion

interface FactorResolver

class PhoneCredential(verificationId: String?, code: String?) {
  companion object {
    @JvmStatic
    fun fromCode(verificationId: String?, code: String?) = PhoneCredential(verificationId, code)
  }
}

class PhoneAssertion(credential: PhoneCredential) : FactorAssertion

class TotpAssertion : FactorAssertion

/** Signs the user of a finished sign-in in on [auth]. */
class AuthResultCallback(private val auth: FirebaseAuth) {
  fun onSignedIn(user: UserImpl) = auth.signIn(user)
}
