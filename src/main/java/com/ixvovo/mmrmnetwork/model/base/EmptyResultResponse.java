package com.ixvovo.mmrmnetwork.model.base;

/**
 * An answer that carries only its result code and message.
 */
public class EmptyResultResponse extends BaseResponse<Object> {
}
