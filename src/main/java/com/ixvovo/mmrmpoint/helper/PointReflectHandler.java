package com.ixvovo.mmrmpoint.helper;

import com.ixvovo.mmrmbase.helper.BasePointReflectHelper;

/** The point module's handler; the app extends it as helper.CustomPointReflectHandler. */
public abstract class PointReflectHandler extends BasePointReflectHelper {
}
