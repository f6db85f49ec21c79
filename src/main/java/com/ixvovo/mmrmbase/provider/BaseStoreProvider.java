package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Store information for other modules, provided by the store module at route /store/StoreProvider. */
public interface BaseStoreProvider extends IProvider {
}
