package authapi

import authimpl.UserImpl
import com.google.firebase.auth.FirebaseAuth

interface FactorAssertion

interface FactorResolver

class PhoneCredential(@JvmField val verificationId: String?, @JvmField val code: String?) {
  companion object {
    @JvmStatic
    fun fromCode(verificationId: String?, code: String?) = PhoneCredential(verificationId, code)
  }
}

class PhoneAssertion(@JvmField val credential: PhoneCredential) : FactorAssertion

class TotpAssertion(@JvmField val oneTimePassword: String) : FactorAssertion

/** Signs the user of a finished sign-in in on [auth]. */
class AuthResultCallback(private val auth: FirebaseAuth) {
  fun onSignedIn(user: UserImpl) = auth.signIn(user)
}
