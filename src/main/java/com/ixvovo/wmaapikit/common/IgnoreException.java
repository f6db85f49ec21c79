package com.ixvovo.wmaapikit.common;

/**
 * Ends a call whose outcome was already handled elsewhere (a token error passed to the special
 * result-code listener). ApiCallback reports no failure for it.
 */
public class IgnoreException extends RuntimeException {
}
