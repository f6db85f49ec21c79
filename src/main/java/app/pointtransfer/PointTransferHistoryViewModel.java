/*
 * Loads the member's point-transfer history, grouped by month. Construction starts a
 * member-profile request, and only its success stores the member name and sends the
 * transfer-detail query, so every history row can carry that name. A non-empty result becomes
 * history rows, with a month header inserted before each change of month, and the list is
 * published through getHistory. An empty payload or an empty list sets view state 1 instead. Both
 * requests report failures through showError and wrap their work in start and finish loading calls
 * under a tag.
 */
package app.pointtransfer;

import api.CardApiClient;
import base.BaseViewModel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import stream.StreamHelper;

import com.pelmelia.app.model.backend.CustPointBean;
import com.pelmelia.app.model.backend.QueryMemberPointDetailBody;
import com.pelmelia.app.model.backend.QueryMemberPointTransformDetailBody;
import com.pelmelia.app.model.backend.QueryMemberPointTransformDetailResponse;
import com.pelmelia.app.model.local.PointTransferHistoryData;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.model.local.RequestErrorMessage;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaapikit.network.ApiCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import res.StringRes;

public class PointTransferHistoryViewModel extends BaseViewModel {

    private MutableLiveData<List<PointTransferHistoryData>> historyLiveData = new MutableLiveData<>();
    /**
     * Assigned only in the profile success callback, just before the history query starts.
     */
    private String memberName;

    public PointTransferHistoryViewModel(Application application) {
        super(application);
        loadMemberProfile();
    }

    private void loadMemberProfile() {
        MemberReflectHelper.getInstance().getMemberProfile(getAppContext(), new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onFailure(boolean isNetworkError, String errorTitle, String errorMessage) {
                RequestErrorMessage requestErrorMessage = new RequestErrorMessage(isNetworkError, errorTitle, errorMessage);
                showError(requestErrorMessage);

            }

            @Override
            public void onRequestDone() {
                finishLoading("get_member_profile");
            }

            @Override
            public void onStart() {
                startLoading("get_member_profile");
            }

            @Override
            public void onSuccess(MemberProfileDataBean bean) {
                memberName = bean.getName();
                queryPointTransformDetail();
            }
        });
    }

    private void queryPointTransformDetail() {
        // The tag started here is finished in onRequestDone below, so the two strings must stay
        // identical.
        startLoading("query_member_point_transform");
        CardApiClient.getInstance().queryMemberPointTransformDetail(new QueryMemberPointTransformDetailBody(new QueryMemberPointTransformDetailBody.RequestBody()),
                new ApiCallback(getAppContext(), new ResponseCallback<QueryMemberPointTransformDetailResponse>() {
                    @Override
                    public void onRequestSuccess(QueryMemberPointTransformDetailResponse response) {
                        // An empty payload and an empty custPoint list both end in view state 1,
                        // and in both cases historyLiveData keeps its previous value.
                        if(!response.isPayloadEmpty()) {
                            buildHistoryList(response.getPayload().getMember_point_detail().getCustPoint());
                        } else {
                            setViewState(1);
                        }
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String errorTitle, String errorMessage) {
                        RequestErrorMessage requestErrorMessage = new RequestErrorMessage(isNetworkError, errorTitle, errorMessage);
                        showError(requestErrorMessage);

                    }

                    @Override
                    public void onRequestDone(String tag) {
                        finishLoading("query_member_point_transform");
                    }
                }));
    }

    private void buildHistoryList(List<CustPointBean> pointBeanList) {
        if(pointBeanList.isEmpty()) {
            setViewState(1);
        } else {
            List<PointTransferHistoryData> infoDataList = new ArrayList<>();
            // Each bean is mapped to a row that carries memberName, and each row is then passed
            // with its index to addHistoryEntry, which compares it with the last row already in
            // the list.
            StreamHelper.of(pointBeanList)
                    .map(pointBean -> toHistoryData(pointBean))
                    .forEachIndexed((index, historyData) -> addHistoryEntry(infoDataList, index, historyData));
            // setValue, unlike postValue, must be called on the main thread.
            historyLiveData.setValue(infoDataList);
        }
    }

    // Inserts a month header before the first entry of each new month.
    private void addHistoryEntry(List<PointTransferHistoryData> infoDataList, int index, PointTransferHistoryData historyData) {
        if(infoDataList.isEmpty()) {
            infoDataList.add(createMonthHeader(historyData));
        } else {
            // Despite the names, previousDate holds the incoming row's date and nextDate holds the
            // date of the list's last element. That element is always a real row and never a
            // header, because every call ends by adding its row. Example: rows dated in March,
            // March and April give header(March), row, row, header(April), row. If rows from one
            // month are not next to each other, that month gets more than one header.
            Calendar previousDate = parseDate(historyData.getDate());
            Calendar nextDate = parseDate(infoDataList.get(infoDataList.size()-1).getDate());
            if(!Utility.isSameMonth(previousDate, nextDate)) {
                infoDataList.add(createMonthHeader(historyData));
            }
        }
        infoDataList.add(historyData);
    }

    /**
     * An unparseable string is ignored and the Calendar keeps the current time, so such a row
     * falls under the current month.
     */
    public Calendar parseDate(String dateInStr) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(QueryMemberPointDetailBody.SL_DATE_FORMAT.parse(dateInStr));
        } catch (ParseException e) {
        }
        return calendar;
    }

    public PointTransferHistoryData createMonthHeader(PointTransferHistoryData data) {
        // The header pattern comes from the month_header_format string resource, and a new
        // SimpleDateFormat is created for each header.
        DateFormat sdf = new SimpleDateFormat(getAppContext().getString(StringRes.month_header_format));
        return new PointTransferHistoryData(sdf.format(parseDate(data.getDate()).getTime()));
    }

    public PointTransferHistoryData toHistoryData(CustPointBean pointBean) {
        return new PointTransferHistoryData(pointBean, memberName);
    }

    public LiveData<List<PointTransferHistoryData>> getHistory() {
        return historyLiveData;
    }

}
