package com.ixvovo.mmrmbase.network;

/**
 * Base of the clients whose calls the server relays to another system ("relay/send_payload"):
 * context, debug flag, key source and special result codes come from AppConfigHolder (MMRMBase_API).
 */
public abstract class RelayAPI extends MMRMBase_API {
}
