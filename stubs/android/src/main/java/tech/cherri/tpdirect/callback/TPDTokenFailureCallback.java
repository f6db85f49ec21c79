package tech.cherri.tpdirect.callback;

/** Stand-in for the card payment SDK (stubs/android): a card token that was refused. */
public interface TPDTokenFailureCallback {
    void onFailure(int status, String reportMsg);
}
