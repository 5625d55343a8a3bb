package appcheck;

/** The app-attestation service as the components that need tokens see it. */
public interface AppCheckSource {
}
