package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** CMS item search for other modules, provided by the CMS module at route /cms/CMSSearchProvider. */
public interface BaseCMSSearchProvider extends IProvider {
}
