package com.ixvovo.mmrmnetwork.model.member;

/**
 * The signed-in member's profile as the server keeps it: name, mobile, photo, the e-invoice
 * carrier and the third-party CRM card number. Getters return "" for missing text.
 */
public class MemberProfileDataBean {
    private String member_no;
    private String name;
    private String mobile;
    private String einvoice_carrier_no;
    private String thirdparty_crm_card_no;
    private Photo photo;
    private String password;
    private String email;
    private String birthday;
    private String address;
    private String referral_code;
    private String store_code;

    public String getMember_no() {
        return null == member_no ? "" : member_no;
    }

    public String getName() {
        return null == name ? "" : name;
    }

    public String getMobile() {
        return null == mobile ? "" : mobile;
    }

    public String getEinvoiceCarrierNo() {
        return null == einvoice_carrier_no ? "" : einvoice_carrier_no;
    }

    public String getThirdpartyCRMCardNo() {
        return null == thirdparty_crm_card_no ? "" : thirdparty_crm_card_no;
    }

    public Photo getPhoto() {
        return null == photo ? new Photo() : photo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEinvoiceCarrierNo(String einvoiceCarrierNo) {
        this.einvoice_carrier_no = einvoiceCarrierNo;
    }

    /** Set only by registration forms; the server never answers it. */
    public String getPassword() {
        return null == password ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return null == email ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** yyyy-MM-dd. */
    public String getBirthday() {
        return null == birthday ? "" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return null == address ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** The invite code of the member who referred this one. */
    public String getReferral_code() {
        return null == referral_code ? "" : referral_code;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    /** The code of the store that recommended the member. */
    public String getStore_code() {
        return null == store_code ? "" : store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    /** The member's photo; an empty url means none was uploaded. */
    public static class Photo {
        private String url;

        public String getUrl() {
            return null == url ? "" : url;
        }
    }
}
