package com.ixvovo.mmrmmessage.model.local.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The server's answer to the member's notification inbox (MessageQuery).
 */
public class NotificationMessageInboxResponse extends BaseResponse<Object> {
}
