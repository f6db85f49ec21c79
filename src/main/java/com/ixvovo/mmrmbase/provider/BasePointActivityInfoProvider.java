package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Point activity information for other modules, provided by the point activity module at route /pointactivity/PointActivityInfoProvider. */
public interface BasePointActivityInfoProvider extends IProvider {
}
