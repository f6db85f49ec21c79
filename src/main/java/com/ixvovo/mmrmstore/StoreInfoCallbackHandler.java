/*
 * Handles StoreInfoGetter callbacks for RecommendStoreActivity by writing into its package-visible
 * fields. onStartLoad and onFinishLoad add and remove the getter's key in pendingRequests, so
 * onLoadComplete waits for the search. Results are wrapped, filtered, appended to storeList,
 * marked when preselected, and can trigger a brand info load.
 */
package com.ixvovo.mmrmstore;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.model.local.RecommendStoreListData;

import java.util.List;

class StoreInfoCallbackHandler implements StoreInfoGetterCallback {
	final RecommendStoreActivity activity;

	StoreInfoCallbackHandler(RecommendStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartLoad() {
		activity.showProgressDialog();
		activity.pendingRequests.add(activity.storeInfoGetter.getClass().getName());
	}

	@Override
	public void onFinishLoad() {
		activity.pendingRequests.remove(activity.storeInfoGetter.getClass().getName());
		activity.onLoadComplete();
	}

	@Override
	public void onRequestFailure(boolean isRetry, String errorMessage) {
		Utility.showRequestFailureDialog(activity.mContext, isRetry, errorMessage);
		activity.setErrorStatus(true);
	}

	@Override
	public void onRequestSuccess(List storeList) {
		activity.setErrorStatus(false);

		if (!storeList.isEmpty()) {
			activity.setEmptyStatus(false);

			List<RecommendStoreListData> stores = StreamHelper.of(storeList)
					.map(input -> new RecommendStoreListData((StoreInformationBean) input))
					.toList();

			stores = activity.filterStoreList(activity.brandMap, stores);

			// When a store id is known, each store is checked against it and the match is marked
			// checked.
			if (activity.storeId != null) {
				StreamHelper.of(stores)
						.forEach(this::addStore);
			} else {
				activity.storeList.addAll(stores);
			}

			// Ids come from the whole storeList, e.g. brands 3, 3, 5 with brandIds [3] give [3,
			// 5], which is requested because 5 is new.
			List brandIds = StreamHelper.of(activity.storeList)
					.map(store -> ((RecommendStoreListData) store).getBrandId())
					.distinct()
					.toList();

			if (StreamHelper.of(brandIds)
					.anyMatch(brandId -> isNewBrand((Integer) brandId))) {
				activity.loadBrandInformation(brandIds);
			}
		} else {
			activity.setEmptyStatus(true);
		}
	}

	private void addStore(RecommendStoreListData storeData) {
		if (storeData.getStoreId() == activity.storeId.intValue()) {
			storeData.setChecked(true);
		}
		activity.storeList.add(storeData);
	}

	private boolean isNewBrand(Integer brandId) {
		return !activity.brandIds.contains(brandId);
	}
}
