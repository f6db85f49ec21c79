package tech.cherri.tpdirect.callback;

import tech.cherri.tpdirect.callback.dto.TPDCardInfoDto;
import tech.cherri.tpdirect.callback.dto.TPDMerchantReferenceInfoDto;

/** Stand-in for the card payment SDK (stubs/android): a card token that was granted. */
public interface TPDTokenSuccessCallback {
    void onSuccess(String prime, TPDCardInfoDto cardInfo, String cardIdentifier, TPDMerchantReferenceInfoDto merchantReferenceInfo);
}
