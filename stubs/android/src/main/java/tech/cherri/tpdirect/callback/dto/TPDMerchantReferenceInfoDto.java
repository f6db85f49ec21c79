package tech.cherri.tpdirect.callback.dto;

/** Stand-in for the card payment SDK (stubs/android): the merchant reference of a granted token. */
public class TPDMerchantReferenceInfoDto {
}
