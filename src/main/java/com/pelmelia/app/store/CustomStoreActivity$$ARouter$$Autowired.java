/*
 * Injects ARouter-routed dependencies into a CustomStoreActivity, setting its brand info provider
 * when inject is called.
 */
package com.pelmelia.app.store;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;

public class CustomStoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CustomStoreActivity substitute = (CustomStoreActivity)target;
    // Looks up whatever is registered at the brand provider route; the cast throws if it is not a
    // BaseBrandInfoProvider.
    substitute.brandInfoProvider = (BaseBrandInfoProvider) ARouter.getInstance().build("/brand/BrandInfoProvider").navigation();
  }
}
