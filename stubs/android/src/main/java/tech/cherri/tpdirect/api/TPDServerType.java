package tech.cherri.tpdirect.api;

/**
 * Stand-in for the card payment SDK (billing is not rebuilt; stubs/android): which of the SDK's
 * servers the app names.
 */
public enum TPDServerType {
    Sandbox, Production
}
