package com.ixvovo.mmrmmessage.model.local.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The server's answer to the member's unread message count (MessageQuery).
 */
public class GetMessageUnreadCountResponse extends BaseResponse<Object> {
}
