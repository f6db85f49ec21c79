/*
 * Fills the provider fields of CustomBrandHomeActivity by looking each one up through ARouter by
 * route path. inject casts its target, so passing any other object type throws ClassCastException.
 * Each navigation() result is cast to the provider's base type and assigned straight to the
 * activity's package-private fields, which is why this class sits in the same package.
 */
package com.pelmelia.app.brand;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.provider.BaseCMSSearchProvider;
import com.ixvovo.mmrmbase.provider.BaseCouponActivityInfoProvider;
import com.ixvovo.mmrmbase.provider.BasePointActivityInfoProvider;
import com.ixvovo.mmrmbase.provider.BasePointInfoProvider;
import com.ixvovo.mmrmbase.provider.BaseStoreProvider;

public class CustomBrandHomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The activity's getters return these fields unchanged, so the base brand screen sees exactly
    // what is assigned here.
    CustomBrandHomeActivity substitute = (CustomBrandHomeActivity)target;
    substitute.cmsSearchProvider = (BaseCMSSearchProvider) ARouter.getInstance().build("/cms/CMSSearchProvider").navigation();
    substitute.couponActivityInfoProvider = (BaseCouponActivityInfoProvider) ARouter.getInstance().build("/couponactivity/CouponActivityInfoProvider").navigation();
    substitute.pointActivityInfoProvider = (BasePointActivityInfoProvider) ARouter.getInstance().build("/pointactivity/PointActivityInfoProvider").navigation();
    substitute.storeProvider = (BaseStoreProvider) ARouter.getInstance().build("/store/StoreProvider").navigation();
    substitute.pointInfoProvider = (BasePointInfoProvider) ARouter.getInstance().build("/point/PointInfoProvider").navigation();
  }
}
