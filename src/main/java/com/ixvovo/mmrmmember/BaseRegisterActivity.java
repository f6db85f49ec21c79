/*
 * Abstract base for a member registration screen that loads remote data, builds a form and then
 * runs a register check, registration and verification through numbered steps. Subclasses supply
 * the form sections, an optional initial profile and the FormView. goToStep(11) fetches terms,
 * referee tasks and brands, 14 builds the form adapter, 12 runs the register check and 13 the
 * registration, and 12 and 13 may first verify a barcode. Each asynchronous request adds a key to
 * pendingRequests and removes it when done, and finishPendingRequest acts only once that list is
 * empty and no error was flagged. The term screen (request 12) and store picker (request 100)
 * report back through onActivityResult.
 */
package com.ixvovo.mmrmmember;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.MissionTaskCallback;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.InviteCodeItem;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MissionHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.model.local.FormSettingDataSection;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.TermBean;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConfigHolder;
import form.FormAdapter;
import form.BaseFormItem;
import formkit.EditTextItem;
import formitem.StringResources;
import formitem.TermItem;
import termapi.ApiManager;

public abstract class BaseRegisterActivity extends BaseActivity {

    protected abstract List<FormSettingDataSection> getFormSections();

    protected abstract MemberProfileDataBean getInitialProfile();

    protected abstract FormView getFormView();

    private StringResources storeItem;
    /**
     * Distinct brand ids from the last non-empty brand search; an empty result leaves the previous
     * list in place.
     */
    private List brandIds = new ArrayList<>();
    private String thirdPartySource;
    private StringResources brandItem;
    /**
     * Package-private so BriefTermCallback can store the chosen register term info; while it is
     * null, prepareTerms builds no term items.
     */
    TermInformationBean termInfo;
    private TermItem termItem;
    private FormAdapter formAdapter;
    private Integer brandId;
    private Integer storeId;
    private boolean hasRefereeAward;
    private boolean hasFirstPurchaseAward;
    private MemberFormKit memberFormKit;
    private ResponseCallback termCallback = new BriefTermCallback(this);
    /**
     * Keys of requests still running. It is a list, not a set: searchTask adds the MissionHelper
     * class name once per task, so both tasks must finish before the list counts as empty.
     */
    List<String> pendingRequests = new ArrayList<>();
    /**
     * Brands from the search keyed by brand id; a later bean with the same id replaces the earlier
     * one, and the brand picker lists entries in this map's iteration order.
     */
    private Map<Integer, BrandInformationBean> brandMap = new HashMap<>();

    /**
     * Last step given to goToStep: 11 load remote data, 12 register check, 13 register, 14 build
     * adapter. finishPendingRequest and verifyBarcode read it to decide what runs next.
     */
    private int currentStep;
    private static boolean isTermsItem(FormSettingDataItem item)
    {
        return item.getItem_id() == 8;
    }

    private static boolean hasTermsItem(FormSettingDataSection section)
    {
        return Stream.of(section.getItems())
                .anyMatch(item -> isTermsItem(item));
    }

    private static boolean matchesItemId(int targetId, FormSettingDataItem item)
    {
        return item.getItem_id() == 8;
    }
    /**
     * Called once per target position; position minus offset indexes termItems, so the terms keep
     * their order starting at the placeholder's old slot.
     */
    private static void insertTermItem(FormSettingDataSection section, List<FormSettingDataItem> termItems, int offset, int index)
    {
        section.getItems().add(index, termItems.get(index - offset));
    }

    /**
     * Appends to both lists together, so index i in ids and titles describes the same brand;
     * onBrandPicked relies on that pairing.
     */
    private static void addBrandEntry(List ids, List titles, Map.Entry entry)
    {
        ids
                .add(((BrandInformationBean) entry.getValue())
                .getBrand_id());
        titles
                .add(((BrandInformationBean) entry.getValue())
                .getTitle());
    }

    /**
     * which indexes both parallel lists. Choosing a brand also clears the store code and text and
     * makes the store item active.
     */
    private void onBrandPicked(List ids, List titles, int which, int id, int itemPosition, View view)
    {
        brandId = (Integer) ids.get(which);
        brandItem.setText((String) titles.get(which));
        brandItem.setActive(false);
        storeItem.setActive(true);
        storeItem.setCode("");
        storeItem.setText("");
    }
    /**
     * The option lists are rebuilt from brandMap on every click; with an empty map the picker gets
     * empty lists.
     */
    private void showBrandPicker(BaseFormItem formItem, FormSettingDataItem item, boolean b)
    {
        final List titles = new ArrayList<>();
        final List ids = new ArrayList<>();

        Stream<Map.Entry<Integer, BrandInformationBean>> brandStream =
                Stream.of(brandMap);

        brandStream.forEach(entry -> addBrandEntry(ids, titles, entry));

        brandItem.showPicker(
                brandItem.getTitleText(),
                mContext.getString(AppConfigHolder.getInstance()
                        .getStringId("g_ok")),
                mContext.getString(AppConfigHolder.getInstance()
                        .getStringId("g_cancel")),
                titles,
                new ArrayList<>(),
                (which, id, itemPosition, view) -> onBrandPicked(ids, titles, which, id, itemPosition, view));
    }

    /**
     * The result comes back through onActivityResult under request code 100. When a brand item
     * exists, nothing opens until a brand is chosen, and the brand id (plus the store id, if set)
     * is passed along; without a brand item the picker opens with no extras.
     */
    private void openStorePicker(BaseFormItem formItem, FormSettingDataItem item, boolean b)
    {
        if (brandItem != null) {
            if (brandId != null) {
                if (storeId != null) {
                    ARouter.getInstance().build(getString(StringRes.storePickerRoute))
                            .withInt("store_brand_id", brandId)
                            .withInt("store_id", storeId)
                            .navigation(this, 100);
                }
                else {
                    ARouter.getInstance().build(getString(StringRes.storePickerRoute))
                            .withInt("store_brand_id", brandId)
                            .navigation(this, 100);
                }
            }
        }
        else {
            ARouter.getInstance().build(getString(StringRes.storePickerRoute))
                    .navigation(this, 100);
        }
    }

    /**
     * Bound to the error view: reruns the current step, so at step 11 every remote request is
     * issued again.
     */
    private void retryLoad(View view)
    {
        goToStep(currentStep);
    }

    private void putBrandInfo(BrandInformationBean bean)
    {
        brandMap.put(bean.getBrand_id(), bean);
    }

    /**
     * Only a non-empty result clears the error flag and refreshes the ids and map; the pending key
     * is removed in every case so finishPendingRequest can run.
     */
    private void onBrandSearchSuccess(String requestName, List<BrandInformationBean> data, Integer pageCount)
    {
        if (!data.isEmpty()) {
            setErrorStatus(false);
            brandIds = Stream.of(data).map(bean -> bean.getBrand_id()).distinct().toList();
            Stream.of(data).forEach(bean -> putBrandInfo(bean));
        }
        pendingRequests.remove(requestName);
        finishPendingRequest();
    }

    /**
     * The error flag keeps finishPendingRequest from moving past step 11 or binding views; the key
     * is still removed so the progress dialog closes.
     */
    private void onBrandSearchFailure(String requestName, boolean responseCode, String errorFailureTitle, String errorFailureMessage)
    {
        Utility.showRequestFailureDialog(mContext, responseCode, errorFailureMessage);
        setErrorStatus(true);
        pendingRequests.remove(requestName);
        finishPendingRequest();
    }

    /**
     * Called from onCreate, so memberFormKit exists before any step runs; later methods use it
     * without a null check.
     */
    private void setupForm()
    {
        setOnErrorViewClickListener(view -> retryLoad(view));
        memberFormKit = new MemberFormKit(mContext, getFormSections());
        if (getInitialProfile() != null) {
            memberFormKit.setData(getInitialProfile());
        }
    }

    /**
     * Runs from finishPendingRequest at step 14 with nothing pending. Items 18, 20 and 21 may be
     * absent from the form, so each lookup can return null.
     */
    private void bindViews()
    {
        BaseFormItem inviteCodeItem = memberFormKit.getItemView(18);
        brandItem = (StringResources) memberFormKit.getItemView(20);
        storeItem = (StringResources) memberFormKit.getItemView(21);

        if (inviteCodeItem != null) {
            applyInviteAwards(inviteCodeItem);
        }

        memberFormKit.setOnRecommendBrandClickListener((formItem, item, isNormalClick) -> showBrandPicker(formItem, item, isNormalClick));
        memberFormKit.setOnRecommendStoreClickListener((formItem, item, isNormalClick) -> openStorePicker(formItem, item, isNormalClick));
        // With a brand item the store starts inactive until onBrandPicked activates it; with only
        // a store item it is active at once.
        if (brandItem != null){
            storeItem.setActive(false);
        }else if (storeItem != null){
            storeItem.setActive(true);
        }
        if (getFormView() != null) {
            getFormView().setAdapter(formAdapter);
        }
    }

    // Replaces the terms placeholder item of the section with one item per term.
    private static void mergeTermItems(List<FormSettingDataItem> termItems, FormSettingDataSection section)
    {
        // Finds the index of the first item with id 8; the section was picked by hasTermsItem, so
        // get() always has a value.
        int index = Stream.of(section.getItems())
                .findIndexed((position, item) -> matchesItemId(position, item))
                .get()
                .getFirst();
        section.getItems().remove(index);
        // Example: placeholder at index 2 and three terms: the placeholder is removed at 2, then
        // term 0 goes in at 2, term 1 at 3 and term 2 at 4. With no terms the placeholder is only
        // removed.
        IntStream.range(index, termItems.size() + index)
                .forEach(position -> insertTermItem(section, termItems, index, position));
    }
    /**
     * Keeps the clicked item so onActivityResult can tick it when the term screen returns under
     * request code 12; the TermBean travels as JSON.
     */
    private void onTermItemClick(BaseFormItem formItem, TermBean termBean, boolean b)
    {
        termItem = (TermItem) formItem;
        ARouter.getInstance().build(getString(StringRes.termRoute))
                .withString(
                        "term_term",
                        new Gson().toJson(termBean)
                )
                .withInt("term_read_type", 121)
                .navigation(((Activity) mContext), 12);
    }

    /**
     * Starts the remote request for items 8, 18 and 20; any other id starts nothing and adds no
     * pending key.
     */
    private void onItemClicked(FormSettingDataItem item)
    {
        switch (item.getItem_id()) {
            case 8:
                requestTerms();
                break;
            case 18:
                searchReferee();
                break;
            case 20:
                searchBrands();
                break;
            default:
                break;
        }
    }

    /**
     * Each term becomes a required item with id 8, titled with the term's title.
     */
    private static FormSettingDataItem createTermItem(TermBean termBean)
    {
        FormSettingDataItem termItem = new FormSettingDataItem();
        termItem.setItem_id(8);
        termItem.setTitle(termBean.getTitle());
        termItem.setRequired(true);
        return termItem;
    }

    // Terms, invite code and brand items need data from the server before the form is built.
    private static boolean requiresRemoteData(FormSettingDataItem item)
    {
        return item.getItem_id() == 8 || item.getItem_id() == 18 || item.getItem_id() == 20;
    }

    private static Stream<FormSettingDataItem> sectionItemStream(FormSettingDataSection section)
    {
        return Stream.of(section.getItems());
    }
    private static Stream<FormSettingDataItem> sectionItemsStream(FormSettingDataSection section)
    {
        return Stream.of(section.getItems());
    }

    protected void goToOptionalProfile()
    {
        // With HTML escaping off, characters such as < > & = stay literal in the JSON instead of
        // becoming unicode escapes; a null thirdPartySource is passed through as null.
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();

            ARouter.getInstance().build(getString(StringRes.optionalProfileRoute))
                    .withString("member_register_optional_profile", gson.toJson(memberFormKit.getData()))
                    .withString("register_binding_third_party_source", thirdPartySource)
                    .navigation();
    }
    protected void goToVerify(String tempToken)
    {
        // The mobile number is read from the current form data.
        ARouter.getInstance().build(getString(StringRes.registerVerifyRoute))
                .withString("member_register_verify_temp_token", tempToken)
                .withString("member_register_verify_mobile", getMemberFormKit().getData().getMobile())
                .navigation();
    }
    /**
     * Asks only for terms of type register. The pending key is the callback's class name, and
     * BriefTermCallback.onRequestDone removes the identifier it receives, so the two must match
     * for the list to empty.
     */
    protected void requestTerms()
    {
        BriefTermBody.Params params = new BriefTermBody.Params();
        params.setType(new ArrayList<String>() {{
            add("register");
        }});
        BriefTermBody payload = new BriefTermBody(params);
        showProgressDialog();
        pendingRequests.add(termCallback.getClass().getName());
        ApiManager.getInstance().getBriefTerms(
                payload,
                new ApiCallback(
                        mContext,
                        termCallback
                )
        );
    }
    /**
     * Step 12. A failure shows a dialog only when the response code flag is true and does not set
     * the error flag; success goes to onRegisterCheckPassed.
     */
    protected void checkRegister()
    {
        MemberReflectHelper.getInstance()
                .registerCheck(mContext,
                        memberFormKit.getData(),
                        new BaseMemberReflectHelper.MemberRegisterCheckListener() {
                    @Override
                    public void onStart()
                    {
                        showProgressDialog();
                        pendingRequests.add("register_check");
                    }

                    @Override
                    public void onSuccess()
                    {
                        onRegisterCheckPassed();
                    }

                    @Override
                    public void onFailure(boolean _responseCode, String errorFailureTitle, String errorFailureMessage)
                    {
                        if(_responseCode)
                            Utility.showCommonDialog(mContext, errorFailureMessage, null);
                    }

                    @Override
                    public void onRequestDone()
                    {
                        pendingRequests.remove("register_check");
                        finishPendingRequest();
                    }
                });
    }
    /**
     * Step 13. The third-party source read from the intent is sent along, and success opens the
     * verify screen with the returned temp token.
     */
    protected void register()
    {
        MemberReflectHelper.getInstance()
                .register(
                        mContext,
                        memberFormKit.getData(),
                        thirdPartySource,
                        new BaseMemberReflectHelper.MemberRegisterListener() {
                    @Override
                    public void onStart()
                    {
                        showProgressDialog();
                        pendingRequests.add("register");
                    }

                    @Override
                    public void onSuccess(String tempToken)
                    {
                        goToVerify(tempToken);
                    }

                    @Override
                    public void onFailure(boolean _responseCode, String errorFailureTitle, String errorFailureMessage)
                    {
                        Utility.showRequestFailureDialog(mContext, _responseCode, errorFailureMessage);
                    }

                    @Override
                    public void onRequestDone()
                    {
                        pendingRequests.remove("register");
                        finishPendingRequest();
                    }
                });
    }

    /**
     * Skipped when there is no brand info provider, so no key is added and loading is not held up.
     * The class-name key is captured by both lambdas, so the same string is removed.
     */
    protected void searchBrands()
    {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();

            String requestName = getBrandInfoProvider().getClass().getName();

            pendingRequests.add(requestName);
            getBrandInfoProvider().searchBrandWithInformation(
                    mContext,
                    false,
                    (data, pageCount) -> onBrandSearchSuccess(requestName, data, pageCount),
                    (responseCode, errorFailureTitle, errorFailureMessage) ->
                            onBrandSearchFailure(
                                    requestName,
                                    responseCode,
                                    errorFailureTitle,
                                    errorFailureMessage
                            ));
        }
    }
    /**
     * Called twice by searchReferee under the same pending key. A non-empty task list sets the
     * award flag for referee or referee_first_purchase; any other task type changes nothing.
     */
    protected void searchTask(String taskType)
    {
        MissionHelper.getInstance().searchTask(
                mContext,
                taskType,
                false,
                new MissionTaskCallback<List>() {
                    @Override
                    public void onStart()
                    {
                        showProgressDialog();
                        pendingRequests.add(MissionHelper.getInstance().getClass().getName());
                    }

                    @Override
                    public void onSuccess(List list)
                    {
                        setErrorStatus(false);
                        if(!list.isEmpty()){
                            switch (taskType){
                                case "referee":
                                    hasRefereeAward = true;
                                    break;
                                case "referee_first_purchase":
                                    hasFirstPurchaseAward = true;
                                    break;
                            }
                        }
                    }


                    @Override
                    public void onFailure(boolean responseCode, String errorFailureTitle, String errorFailureMessage)
                    {
                        Utility.showRequestFailureDialog(mContext, responseCode, errorFailureMessage);
                        setErrorStatus(true);
                    }

                    @Override
                    public void onRequestDone()
                    {
                        pendingRequests.remove(MissionHelper.getInstance().getClass().getName());
                        finishPendingRequest();
                    }
                }
        );
    }

    /**
     * Item 15 must be an EditTextItem, otherwise no request starts and the step does not advance. A
     * valid barcode resumes step 12 or 13; an invalid one shows a dialog and stops.
     */
    protected void verifyBarcode()

    {
        BaseFormItem barcodeItem = getMemberFormKit().getItemView(15);
        if(barcodeItem instanceof EditTextItem) {
            MemberReflectHelper.getInstance().verifyMemberBarcode(mContext, ((EditTextItem) barcodeItem).getInputString(), new BaseMemberReflectHelper.VerifyMobileBarcodeListener() {
                @Override
                public void onStartLoad() {
                    showProgressDialog();
                    pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
                }

                @Override
                public void onFinishLoad() {
                    pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
                    finishPendingRequest();

                }

                @Override
                public void onSuccess(boolean isValid) {
                    // currentStep holds a single value, so at most one branch runs; at any step
                    // other than 12 or 13 a valid barcode triggers nothing.
                    if (isValid) {
                        if (currentStep == 12) checkRegister();
                        if (currentStep == 13) register();
                    } else
                        Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("g_e_formincorrectmobilebarcode")), null);
                }

                @Override
                public void onFailure(boolean responseCode, String errorFailureTitle, String errorFailureMessage) {
                    Utility.showRequestFailureDialog(mContext, responseCode, errorFailureMessage);
                }
            });
        }
    }
    /**
     * The award flags are set by searchTask; an item that is not an InviteCodeItem is left
     * unchanged.
     */
    protected void applyInviteAwards(BaseFormItem inviteCodeItem)
    {
        if (inviteCodeItem instanceof InviteCodeItem) {

            if (hasRefereeAward)
                ((InviteCodeItem) inviteCodeItem)
                        .setRegisterAwardContainerVisibility(true);

            if (hasFirstPurchaseAward)
                ((InviteCodeItem) inviteCodeItem)
                        .setTxnAwardContainerVisibility(true);
        }
    }
    /**
     * Example: at step 12 with an empty e-invoice carrier the register check runs at once; with a
     * value, verifyBarcode runs first and calls checkRegister only if the barcode is valid.
     */
    protected void goToStep(int step)
    {
        currentStep = step;

        switch (currentStep) {
            case 11:
                validateForm();
                break;
            case 12:
                if (getMemberFormKit().isEinvoiceCarrierItemValueEmpty()) {
                    checkRegister();
                } else {
                    verifyBarcode();
                }
                break;
            case 13:
                if (getMemberFormKit().isEinvoiceCarrierItemValueEmpty()){
                    register();
                }else{
                    verifyBarcode();
                }

                break;
            case 14:
                loadFormAdapter();
                break;
            default:
                break;
        }
    }

    /**
     * Runs after each request ends. With nothing pending and no error, step 11 merges the term
     * items and moves to step 14, and at step 14 the views are bound; the progress dialog closes
     * whenever the list is empty, error or not.
     */
    protected void finishPendingRequest()
    {
        if(pendingRequests.isEmpty()) {
            if (currentStep == 11 && !isErrorStatus()) {
                prepareTerms();
                goToStep(14);
            }

            if (currentStep == 14 && !isErrorStatus()) {
                bindViews();
            }

            dismissProgressDialog();
        }
    }

    /**
     * Example: sections holding items 8 and 20 start requestTerms and searchBrands, and
     * finishPendingRequest later moves to step 14; if none of 8, 18 or 20 appears, it goes
     * straight to step 14 and prepareTerms is skipped.
     */
    protected void validateForm()
    {
        boolean needsRemoteData = Stream.of(getFormSections())
                .flatMap(section -> sectionItemStream(section))
                .anyMatch(item -> requiresRemoteData(item));

        if (needsRemoteData) {
            Stream.of(getFormSections())
                    .flatMap(section -> sectionItemsStream(section))
                    .forEach(item -> onItemClicked(item));
        }
        else {
            goToStep(14);
        }
    }
    protected void searchReferee()
    {
        searchTask("referee");
        searchTask("referee_first_purchase");
    }

    protected void onRegisterCheckPassed()
    {
        // Registration runs directly when the app config lists no optional profile fields;
        // otherwise the optional profile screen opens instead of step 13.
        List<?> optionalList = AppConfigHolder.getInstance().getAppConfig()
                .getMember()
                .getRegistration()
                .getOptional();

        if (optionalList.isEmpty()) {
            goToStep(13);
        }
        else {
            goToOptionalProfile();
        }
    }

    /**
     * Step 14. The adapter arrives in a callback; on failure the error flag blocks bindViews, and
     * the user can retry through the error view.
     */
    protected void loadFormAdapter()
    {
        showProgressDialog();
        pendingRequests.add(memberFormKit.getClass().getName());
        memberFormKit.getFormAdapter(
                new BaseFormKitHelper.BaseFormKitHelperAdapterCallback() {
                    @Override
                    public void onAdapterReady(FormAdapter formAdapter)
                    {
                        BaseRegisterActivity.this.formAdapter = formAdapter;
                        pendingRequests.remove(memberFormKit.getClass().getName());
                        finishPendingRequest();
                    }

                    @Override
                    public void onFailure(boolean responseCode, String errorFailureTitle, String errorFailureMessage)
                    {
                        Utility.showRequestFailureDialog(mContext, responseCode, errorFailureMessage);
                        setErrorStatus(true);
                        pendingRequests.remove(memberFormKit.getClass().getName());
                        finishPendingRequest();
                    }
                }
        );
    }
    /**
     * A null adapter or a complete one gives an empty string, which showFormError treats as no
     * error.
     */
    protected String getFormErrorMessage(FormAdapter adapter)
    {
        return adapter != null && ! adapter.isComplete()
                ? Utility.getFormEmptyErrorMessage(adapter)
                : "";
    }

    protected String getThirdPartySource()
    {
        return thirdPartySource;
    }

    protected FormAdapter getFormAdapter()
    {
        return formAdapter;
    }

    protected MemberFormKit getMemberFormKit()
    {
        return memberFormKit;
    }

    /**
     * Returns true only when an error dialog was shown.
     */
    protected boolean showFormError(FormAdapter formAdapter)
    {
        String errorMessage = getFormErrorMessage(formAdapter);

        if (TextUtils.isEmpty(errorMessage)) {
            return false;
        }
        else {
            Utility.showCommonDialog(mContext, errorMessage, null);
            return true;
        }
    }

    protected MemberProfileDataBean getMemberProfile()
    {
        return memberFormKit.getData();
    }

    /**
     * A missing intent or missing extras leave thirdPartySource null.
     */
    protected void readIntentSource()
    {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                thirdPartySource = getIntent().getExtras().getString("register_binding_third_party_source");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 12:
                // The term is ticked only when the term screen returned RESULT_OK.
                if (termItem != null && resultCode == RESULT_OK) {
                    termItem.setChecked(true);
                }
                break;
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    String brandName = data.getStringExtra("brand_name");
                    String storeName = data.getStringExtra("store_name");

                    // Missing ids default to -1.
                    int brandId = data.getIntExtra("brand_id", -1);
                    int storeId = data.getIntExtra("store_id", -1);
                    String storeCode = data.getStringExtra("store_code");

                    // If both names are empty, the selection is cleared and the store item is made
                    // active again; otherwise the returned ids and store code are kept and the
                    // store item is made inactive.
                    if (TextUtils.isEmpty(brandName) && TextUtils.isEmpty(storeName)) {
                        this.brandId = null;
                        this.storeId = null;

                        storeItem.setCode("");
                        storeItem.setActive(true);
                    }
                    else {
                        this.brandId = brandId;
                        this.storeId = storeId;

                        storeItem.setCode(storeCode);
                        storeItem.setActive(false);
                    }

                    // The brand item is reactivated only when the selection was cleared.
                    if (brandItem != null) {
                        if (this.brandId == null) {
                            brandItem.setActive(true);
                        }

                        brandItem.setText(brandName);
                    }
                    storeItem.setText(storeName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        readIntentSource();
        setupForm();
    }

    /**
     * Runs at step 11 once every request is done. It passes the terms to the form kit, then
     * replaces the id-8 placeholder in the first section that has one; any later section keeps its
     * placeholder.
     */
    protected void prepareTerms()
    {
        List<FormSettingDataItem> termItems = new ArrayList<>();

        if (termInfo != null) {
            memberFormKit.setTerm(termInfo.getTerms());

            termItems.addAll(
                    Stream.of(termInfo.getTerms())
                            .map(termBean -> createTermItem(termBean))
                            .toList());
        }
        Stream.of(getFormSections())
                    .filter(section -> hasTermsItem(section))
                    .findFirst()
                    .ifPresent(section -> mergeTermItems(termItems, section));
        memberFormKit.setOnTermItemClickListener((formItem, termBean, isCheckableClick) -> onTermItemClick(formItem, termBean, isCheckableClick));
    }
}
