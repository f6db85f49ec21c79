/*
 * Injects ARouter dependencies into CustomSimpleStyleStoreDetailActivity: inject casts the target
 * to that activity, looks up SerializationService, and assigns brandInfoProvider from whatever is
 * registered at "/brand/BrandInfoProvider".
 */
package com.pelmelia.app.store;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;

public class CustomSimpleStyleStoreDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CustomSimpleStyleStoreDetailActivity substitute = (CustomSimpleStyleStoreDetailActivity)target;
    substitute.brandInfoProvider = (BaseBrandInfoProvider) ARouter.getInstance().build("/brand/BrandInfoProvider").navigation();
  }
}
