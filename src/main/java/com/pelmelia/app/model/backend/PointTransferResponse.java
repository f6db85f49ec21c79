package com.pelmelia.app.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The answer to a point transfer (PointTransferBody): the merchant system's reply in the results.
 */
public class PointTransferResponse extends BaseResponse<Object> {
}
