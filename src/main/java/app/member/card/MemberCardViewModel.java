/*
 * Builds a member card from three sources once the login check reports the user as logged in.
 * Barcodes come from a cached or freshly fetched card response, and the name, photo and carrier
 * number come from the profile. The subtitle is a level title reached through the member summary.
 * Each remote step is wrapped in startTask and finishTask, and the assembled MemberCardData is
 * posted only in onAllTasksFinished, so observers receive one finished card rather than partial
 * updates. Any failure posts an error and sets hasError, which holds back the card for that load.
 */
package app.member.card;

import android.app.Application;
import android.text.TextUtils;

import stream.StreamHelper;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.model.local.BarcodeData;
import com.ixvovo.mmrmbase.model.local.BarcodeDataBean;
import com.ixvovo.mmrmbase.model.local.LoginCheckWithMMRMLoginRetryData;
import com.ixvovo.mmrmbase.model.local.RequestErrorMessage;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberCardBean;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberCardBody;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberCardResponse;
import com.ixvovo.mmrmmember.model.local.MemberCardData;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmmemberdataapi.model.backend.MemberSummaryBody;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationBean;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import member.api.MemberApi;

import cache.CacheManager;

import card.CardCacheHelper;

import config.AppConfigHolder;

import java.util.ArrayList;
import java.util.List;

public class MemberCardViewModel extends MemberCardBaseViewModel
{
    /**
     * Set by any failed request during the current load and cleared when the login check reports
     * logged in; while it is true, the finished card is not posted.
     */
    private boolean hasError;
    /**
     * Created fresh by initBarcodeView at the start of each load and filled in place by the
     * callbacks, so it must exist before toggleBarcodeViewType is called.
     */
    private MemberCardData cardData;

    public MemberCardViewModel(Application application)
    {
        super(application);
    }

    @Override
    public void load()
    {
        // A null flag lets the load proceed just as false does; only a true flag skips it.
        Boolean loading = (Boolean) getLoading().getValue();
        if (loading == null || !loading)
        {
            // Runs before the login check so cardData exists before any callback writes into it.
            initBarcodeView();
            checkLogin(new LoginCheckWithMMRMLoginRetryData(new LoginCheckerReflectHelper.MMRMLoginRetryListener()
            {
                @Override
                public void onStart()
                {
                    startTask("login_check");
                }

                @Override
                public void onFinish()
                {
                    finishTask("login_check");
                }

                // When the user is not logged in, nothing is started and no card is posted.
                @Override
                public void onStateNonLogin()
                {
                }

                @Override
                public void onStateLogin()
                {
                    // Clears any error left from an earlier load so this run can post its card.
                    hasError = false;
                    loadMemberCard();
                    loadMemberProfile();
                    loadMemberSummary();
                }
            }));
        }
    }


    @Override
    protected void onAllTasksFinished()
    {
        // A single failed source is enough to withhold the card, so the view never shows a card
        // built from incomplete data.
        if (!hasError)
        {
            postMemberCard(cardData);
        }
    }

    @Override
    public void toggleBarcodeViewType()
    {
        // Cycles the code: null becomes 1, 1 becomes 2, and any other value, including 2, becomes
        // 1; the card is then posted again so observers see the new type.
        Integer barcodeViewType = (Integer) getBarcodeViewType().getValue();

        if (barcodeViewType != null)
        {
            boolean condition = (barcodeViewType == 1);

            if (condition)
            {
                postBarcodeViewType(2);
                cardData.setBarcodeViewType(2);
            }
            else
            {
                postBarcodeViewType(1);
                cardData.setBarcodeViewType(1);
            }
        }
        else
        {
            postBarcodeViewType(1);
            cardData.setBarcodeViewType(1);
        }

        postMemberCard(cardData);
    }

    @Override
    public void clearMemberCard()
    {
        postMemberCard(null);
    }

    /**
     * Maps one key/value pair to a linear barcode; for key "Card" and value "A1", the top text is
     * "Card" and both the encoded code and the bottom text are "A1".
     */
    private static BarcodeDataBean toBarcodeData(KeyValueBean keyValueBean)
    {
        BarcodeDataBean barcodeDataBean = new BarcodeDataBean();
        barcodeDataBean.setTopText(keyValueBean.getKey());
        barcodeDataBean.setCode(keyValueBean.getValue());
        barcodeDataBean.setBottomText(keyValueBean.getValue());
        return barcodeDataBean;
    }

    private void applyMemberCard(GetMemberCardBean getMemberCardBean)
    {
        // Produces one linear barcode for each card_info entry, in list order.
        List<BarcodeDataBean> barcodeDataBeans = StreamHelper.of(getMemberCardBean.getCode_info().getCard_info())
                .map(MemberCardViewModel::toBarcodeData)
                .toList();

        BarcodeDataBean qrCodeBarcodeDataBean = new BarcodeDataBean();
        // The QR code encodes the whole code_info object serialized as JSON with Gson, not a
        // single value.
        qrCodeBarcodeDataBean.setCode(new Gson().toJson(getMemberCardBean.getCode_info()));

        BarcodeData barcodeData = new BarcodeData();
        barcodeData.setQrCode(qrCodeBarcodeDataBean);
        barcodeData.setBarcodeData(new ArrayList<>(barcodeDataBeans));
        cardData.setBarcodeData(barcodeData);
    }


    private void loadMemberCard()
    {
        String cardStr = CardCacheHelper.getCardCache(getContext());

        // A non-empty cached card is parsed and applied at once without starting a task; only an
        // empty cache leads to the network request.
        if (!cardStr.isEmpty())
        {
            GetMemberCardBean getMemberCardBean = new Gson().fromJson(cardStr, GetMemberCardBean.class);
            applyMemberCard(getMemberCardBean);
        }
        else
        {
            GetMemberCardBody getMemberCardBody = new GetMemberCardBody();

            // The task is named after the callback's class so it can be told apart from the other
            // loads running at the same time.
            startTask(memberCardCallback.getClass().getName());
            MemberAPI.getInstance().getMemberCard(getMemberCardBody, new ApiCallback(getContext(), memberCardCallback));
        }
    }

    private ResponseCallback memberCardCallback = new ResponseCallback<GetMemberCardResponse>()
    {
        @Override
        public void onRequestSuccess(GetMemberCardResponse getMemberCardResponse)
        {
            GetMemberCardBean getMemberCardBean = getMemberCardResponse.getData();

            Gson gson = new Gson();

            // Saves the response as JSON so the next load takes the cache branch instead of
            // calling the API.
            String getMemberCardBeanStr = gson.toJson(getMemberCardBean);

            CardCacheHelper.saveCardCache(getContext(), getMemberCardBeanStr);

            applyMemberCard(getMemberCardBean);
        }

        @Override
        public void onRequestFailure(final boolean isOnlyAppearOnce, final String apiName, final String errorMessage)
        {
            // Marks the load as failed and passes the error to the base class to report.
            hasError = true;
            //N o t i f y  E r r o r
            final RequestErrorMessage requestErrorMessage = new RequestErrorMessage(isOnlyAppearOnce, apiName, errorMessage);
            postError(requestErrorMessage);
        }

        @Override
        public void onRequestDone(String taskName)
        {
            // Closes the task under the name the callback reports for the finished request.
            finishTask(taskName);
        }
    };


    //M E M B E R  P R O F I L E  开始
    private void loadMemberProfile()
    {
        MemberReflectHelper.getInstance().getMemberProfileCache(getContext(), getMemberProfileListener);
    }

    private BaseMemberReflectHelper.GetMemberProfileListener getMemberProfileListener = new BaseMemberReflectHelper.GetMemberProfileListener()
    {
        @Override
        public void onStart()
        {
            // The task name comes from the helper's class name, and onRequestDone builds the same
            // name, so each start is paired with a finish.
            String taskName = MemberReflectHelper.getInstance().getClass().getName();
            startTask(taskName);
        }

        @Override
        public void onSuccess(final MemberProfileDataBean memberProfileDataBean)
        {
            // Copies the name, the photo URL and the e-invoice carrier number into the card being
            // built.
            cardData.setTitle(memberProfileDataBean.getName());

            cardData.setPhotoImageUrl(memberProfileDataBean.getPhoto().getUrl());

            cardData.setCarrierNo(memberProfileDataBean.getEinvoiceCarrierNo());
        }

        @Override
        public void onFailure(final boolean onlyAppearOnce, final String apiName, final String errorMessage)
        {
            hasError = true;

            //N o t i f y  E r r o r
            final RequestErrorMessage requestErrorMessage = new RequestErrorMessage(onlyAppearOnce, apiName, errorMessage);
            postError(requestErrorMessage);
        }

        @Override
        public void onRequestDone()
        {
            String taskName = MemberReflectHelper.getInstance().getClass().getName();
            finishTask(taskName);
        }
    };
    //M E M B E R  P R O F I L E 結束


    //M E M B E R  S U M M A R Y  开始
    private void loadMemberSummary()
    {
        // The summary request is authorised with the stored member access token.
        MemberSummaryBody memberSummaryBody = new MemberSummaryBody(MemberHelper.getMemberAccessToken(getContext()));

        startTask(memberSummaryCallback.getClass().getName());
        MemberApi.getInstance().getMemberSummary(memberSummaryBody, new ApiCallback(getContext(), memberSummaryCallback));
    }

    private ResponseCallback memberSummaryCallback = new ResponseCallback<MemberSummaryResponse>()
    {
        @Override
        public void onRequestSuccess(MemberSummaryResponse memberSummaryResponse)
        {
            // Only the current level id is taken from the summary; its title is looked up in the
            // next step.
            int levelId = memberSummaryResponse.getData().getLevel_summary().getCurrent_level().getLevel_id();

            // The level lookup opens its own task from inside this handler, which keeps a task
            // open so the card is not posted before the subtitle is known, provided success is
            // reported before done.
            loadLevelInfo(levelId);
        }

        @Override
        public void onRequestFailure(final boolean isOnlyAppearOnce, final String apiName, final String errorMessage)
        {
            hasError = true;
            //N o t i f y  E r r o r
            final RequestErrorMessage requestErrorMessage = new RequestErrorMessage(isOnlyAppearOnce, apiName, errorMessage);
            postError(requestErrorMessage);
        }

        @Override
        public void onRequestDone(String taskName)
        {
            finishTask(taskName);
        }
    };
    //M E M B E R  S U M M A R Y  結束


    //L E V E L  C A C H E  开始
    private void loadLevelInfo(int levelId)
    {
        String taskName = CacheManager.getInstance().getClass().getName();
        // The cache lookup takes a list of ids, so the single level id is wrapped in a one-element
        // list.
        ArrayList<Integer> levelIds = new ArrayList<>();
        levelIds.add(levelId);

        startTask(taskName);

        CacheManager.getInstance().getCacheInformation(getContext(), levelIds, true, levelInfoMap -> {

            LevelInformationBean levelInformationBean = levelInfoMap.get(levelId);

            // If the map has no entry for this id, the subtitle is left unset and this is not
            // treated as an error.
            if (levelInformationBean != null)
            {
                String levelTitle = levelInformationBean.getTitle();

                cardData.setSubtitle(levelTitle);
            }

            // Both the success and the error lambdas finish the same task name, so the task is
            // closed either way.
            finishTask(taskName);

        }, (onlyAppearOnce, apiName, errorMessage) -> {
            hasError = true;
            postError(new RequestErrorMessage(onlyAppearOnce, apiName, errorMessage));
            finishTask(taskName);
        });
    }
     //L E V E L  C A C H E  結束

    private void initBarcodeView()
    {
        // Replacing the card on each load discards any fields filled by a previous run.
        cardData = new MemberCardData();

        // The config value "qrcode" selects type 2 and "linear" selects type 1; any other value
        // posts nothing and leaves the card's default type.
        final boolean isDefaultQRCodeBarcode = TextUtils.equals(AppConfigHolder.getInstance().getConfig().getMemberCardDefaultBarcodeType(), "qrcode");
        if (isDefaultQRCodeBarcode)
        {
            postBarcodeViewType(2);
            cardData.setBarcodeViewType(2);
        }

        final boolean isDefaultBarcode = TextUtils.equals(AppConfigHolder.getInstance().getConfig().getMemberCardDefaultBarcodeType(), "linear");
        if (isDefaultBarcode)
        {
            postBarcodeViewType(1);
            cardData.setBarcodeViewType(1);
        }
    }
}
