package app.member.card;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.z_2;

import com.ixvovo.mmrmmember.model.local.MemberCardData;

import base.BaseViewModel;

/**
 * Holds the loading flag, barcode view type and card data for a member card screen. Subclasses set
 * the type and card only through the two protected post methods.
 */
public abstract class MemberCardBaseViewModel extends BaseViewModel
{
    private z_2<Boolean> loading;
    private z_2<Integer> barcodeViewType;
    private z_2<MemberCardData> memberCard;

    public MemberCardBaseViewModel(Application application)
    {
        super(application);
        loading = new z_2<>();
        barcodeViewType = new z_2<>();
        memberCard = new z_2<>();
        // Loading starts false so a subclass's first load() is not skipped.
        loading.l(false);
    }

    public abstract void load();

    protected void postBarcodeViewType(int code)
    {
        this.barcodeViewType.l(code);
    }

    protected void postMemberCard(MemberCardData memberCardData)
    {
        this.memberCard.l(memberCardData);
    }

    public LiveData getLoading()
    {
        return loading;
    }

    public LiveData getBarcodeViewType()
    {
        return barcodeViewType;
    }

    public LiveData getMemberCard()
    {
        return memberCard;
    }

    public abstract void toggleBarcodeViewType();

    public abstract void clearMemberCard();
}
