package attestation

import android.content.Context

/** The attestation client for a context whose platform services are available. */
class AttestationResult(val context: Context) {
    companion object {
        fun create(context: Context) = AttestationResult(context)
    }
}
