/*
 * Applies the results of paged point-activity requests to the list screen by writing directly into
 * its package-visible fields: offset, loadState, empty and error status, and the pendingActivities
 * buffer. Page items are buffered rather than added to the adapter. If any of their brand ids is
 * missing from the screen's brands, brand information is requested for them. onStartLoad and
 * onFinishLoad add and remove the getter's tag in pendingRequestTags, so the buffered items reach
 * the adapter only when checkRequestsDone finds no request outstanding.
 */
package com.ixvovo.mmrmpointactivity;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmpointactivity.helper.PointActivityGetter;
import com.ixvovo.mmrmpointactivity.model.local.PointActivityData;

import java.util.List;

class PointActivityGetterCallbackHandler implements PointActivityGetter.PointActivityGetterCallback {
    final PointActivityListActivity activity;

    PointActivityGetterCallbackHandler(PointActivityListActivity activity) {
        this.activity = activity;
    }

    private boolean isBrandNotLoaded(Integer brandId) {
        return !activity.brands.contains(brandId);
    }

    @Override
    public void onRequestSuccess(int newOffset, List items) {
        activity.setErrorStatus(false);
        // An offset that did not advance means the last page was reached. For example, with offset
        // 20, a newOffset of 20 stops paging, while 40 is stored and allows more loading.
        if (newOffset <= activity.offset) {
            activity.loadState = PointActivityListActivity.STATE_NO_MORE;
            activity.pointActivityAdapter.setNoMoreData(true);
        } else {
            activity.loadState = PointActivityListActivity.STATE_LOAD_MORE;
            activity.offset = newOffset;
        }
        if (items.isEmpty()) {
            // Empty status is shown only when the list holds nothing and paging has stopped. An
            // empty page after earlier pages leaves the list as it is.
            if (activity.pointActivityAdapter.getDataList().size() == 0
                    && activity.loadState == PointActivityListActivity.STATE_NO_MORE) {
                activity.setEmptyStatus(true);
            }
        } else {
            activity.setEmptyStatus(false);
            activity.pendingActivities.addAll(items);
            List brandIds = StreamHelper.of(items)
                    .map(obj -> ((PointActivityData) obj).getBrandId())
                    .distinct()
                    .toList();
            boolean hasUnloadedBrand = StreamHelper.of(brandIds)
                    .anyMatch(brandId -> isBrandNotLoaded((Integer) brandId));
            if (hasUnloadedBrand) {
                // All distinct brand ids of the page are passed, not only the unloaded ones.
                activity.requestBrandInformation(brandIds);
            }
        }
    }

    @Override
    public void onRequestFailure(boolean isSystemMark, String errorMessage) {
        Utility.showRequestFailureDialog(activity.mContext, isSystemMark, errorMessage);
        activity.setErrorStatus(true);
    }

    @Override
    public void onStartLoad() {
        activity.showProgressDialog();
        activity.pendingRequestTags.add(activity.pointActivityGetter.getTag());
    }

    @Override
    public void onFinishLoad() {
        // Must match the add in onStartLoad. List.remove drops one occurrence, and
        // checkRequestsDone then flushes the buffered items if nothing else is pending.
        activity.pendingRequestTags.remove(activity.pointActivityGetter.getTag());
        activity.checkRequestsDone();
    }
}
