package com.ixvovo.wmaapikit.network;

/**
 * The same callback as ResponseCallback under the name some modules use.
 */
public interface ApiListener<T> extends ResponseCallback<T> {
}
