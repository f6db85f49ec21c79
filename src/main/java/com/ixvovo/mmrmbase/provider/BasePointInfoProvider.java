package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Point information for other modules, provided by the point module at route /point/PointInfoProvider. */
public interface BasePointInfoProvider extends IProvider {
}
