/*
 * Fills the activity's brandInfoProvider field. When ARouter calls inject with the activity, it
 * casts the target and navigates to the "/brand/BrandInfoProvider" route to get the provider, and
 * it also fetches a SerializationService.
 */
package com.pelmelia.app.store;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;

public class CustomStandardStyleStoreDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    
    // The cast throws ClassCastException if the target is not a
    // CustomStandardStyleStoreDetailActivity.
    CustomStandardStyleStoreDetailActivity substitute = (CustomStandardStyleStoreDetailActivity)target;
    substitute.brandInfoProvider = (com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider) ARouter.getInstance().build("/brand/BrandInfoProvider").navigation();
  }
}
