/*
 * Holds the member's contact details for a card request: each field is filled through its own
 * setter, and the whole object is then put into a bind-card request body, where Gson turns it into
 * JSON.
 */
package com.ixvovo.mmrmtappay.model.backend;

/** The card holder sent when a card is bound or paid with: the member's contact details. */
public class Cardholder {
    /**
     * The snake_case names are used as the JSON keys exactly as written, so renaming a field
     * changes what is sent.
     */
    private String phone_number;
    private String name;
    private String address;
    private String national_id;
    private String zip_code;
    private String member_id;
    private String email;

    /**
     * member_id is the only field that can be read back; the others can only be written.
     */
    public String getMember_id() {
        return member_id;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNational_id(String national_id) {
        this.national_id = national_id;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
