package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;

import java.util.List;
import java.util.Map;

/** Brand information for other modules, provided by the brand module at route /brand/BrandInfoProvider. */
public interface BaseBrandInfoProvider extends IProvider {

    /** Looks up each brand id and hands back the brands found, by id. */
    void getBrandInformation(List<String> brandIds, BrandInfoMapCallback callback);

    interface BrandInfoMapCallback {
        void onBrandInfoLoaded(Map<String, BrandInformationBean> brandInfoMap);
    }
}
