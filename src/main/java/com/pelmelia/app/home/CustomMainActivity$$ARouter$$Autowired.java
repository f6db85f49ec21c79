/*
 * ARouter injector for CustomMainActivity: inject fills the target's brandInfoProvider from the
 * "/brand/BrandInfoProvider" route. The target must be a CustomMainActivity or the cast fails, and
 * the activity null-checks the provider before using it.
 */
package com.pelmelia.app.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;

public class CustomMainActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CustomMainActivity substitute = (CustomMainActivity)target;
        substitute.brandInfoProvider = (BaseBrandInfoProvider)ARouter.getInstance().build("/brand/BrandInfoProvider").navigation();
    }
}
