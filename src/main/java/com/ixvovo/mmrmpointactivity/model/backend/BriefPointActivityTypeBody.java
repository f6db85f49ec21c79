package com.ixvovo.mmrmpointactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Request for the redeem types that the point activities use. It has no parameters. */
public class BriefPointActivityTypeBody extends BaseParameterBody<Object> {
}
