package com.ixvovo.mmrmmessage.model.local.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The server's answer to marking an inbox message read (MessageQuery).
 */
public class ReadMessageResponse extends BaseResponse<Object> {
}
