package config;

import com.ixvovo.mmrmbase.model.local.Member;
import com.ixvovo.mmrmbase.model.local.MemberHome;

/**
 * The app's form settings (asset Forms.json.txt): the member forms under "member".
 */
public class AppConfig {
    private Member member;
    private MemberHome member_home;

    /** Never null: a missing member section gives an empty one. */
    public Member getMember() {
        return member == null ? new Member() : member;
    }

    /** Never null: a missing member_home section gives one without buttons. */
    public MemberHome getMemberHome() {
        return member_home == null ? new MemberHome() : member_home;
    }

    /** The store settings of the local config (LocalConfigHelper). */
    public boolean isSingleBrand() {
        return AppConfigHolder.getInstance().getLocalConfigHelper().isSingleBrand();
    }

    public boolean getMyCouponTransferHidden() {
        return AppConfigHolder.getInstance().getLocalConfigHelper().getMyCouponTransferHidden();
    }

    public String getStoreListImageType() {
        return AppConfigHolder.getInstance().getLocalConfigHelper().getStoreListImageType();
    }

    public String getStoreDetailType() {
        return AppConfigHolder.getInstance().getLocalConfigHelper().getStoreDetailType();
    }

    public String getStoreListDefaultViewMode() {
        return AppConfigHolder.getInstance().getLocalConfigHelper().getStoreListDefaultViewMode();
    }

    public String getVoucherAvailableStoreListDefaultViewMode() {
        return AppConfigHolder.getInstance().getLocalConfigHelper().getVoucherAvailableStoreListDefaultViewMode();
    }

    public String getPointActivityListDefaultViewMode() {
        return AppConfigHolder.getInstance().getLocalConfigHelper().getPointActivityListDefaultViewMode();
    }
}
