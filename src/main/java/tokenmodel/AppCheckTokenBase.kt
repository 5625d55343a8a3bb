package tokenmodel

/** An app-attestation token; its string is [getToken]. */
abstract class AppCheckTokenBase : appcheck.Token
