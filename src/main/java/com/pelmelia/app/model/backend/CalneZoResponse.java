package com.pelmelia.app.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The answer to a point transfer (CalneZoBody): the merchant system's reply in the results.
 */
public class CalneZoResponse extends BaseResponse<Object> {
}
