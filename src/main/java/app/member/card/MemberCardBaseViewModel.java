/*
 * Holds the observable state of a member card screen as LiveData: a loading flag, a barcode view
 * type code and the card data. Subclasses supply the load, toggle and clear behaviour and write
 * values through the protected post methods. Those methods use postValue, so they can be called
 * from background callbacks. Views read the same values through the public getters.
 */
package app.member.card;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvovo.mmrmmember.model.local.MemberCardData;

import base.BaseViewModel;

public abstract class MemberCardBaseViewModel extends BaseViewModel
{
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<Integer> barcodeViewType;
    private MutableLiveData<MemberCardData> memberCard;

    public MemberCardBaseViewModel(Application application)
    {
        super(application);
        loading = new MutableLiveData<>();
        barcodeViewType = new MutableLiveData<>();
        memberCard = new MutableLiveData<>();
        loading.postValue(false);
    }

    public abstract void load();

    protected void postBarcodeViewType(int code)
    {
        this.barcodeViewType.postValue(code);
    }

    protected void postMemberCard(MemberCardData memberCardData)
    {
        this.memberCard.postValue(memberCardData);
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
