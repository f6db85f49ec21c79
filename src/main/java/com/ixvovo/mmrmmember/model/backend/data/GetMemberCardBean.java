package com.ixvovo.mmrmmember.model.backend.data;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The member card's codes: code_info holds one named number per linear barcode (card_info); the
 * whole code_info is the QR code's content.
 */
public class GetMemberCardBean {
    private CodeInfo code_info;

    public CodeInfo getCode_info() {
        return null == code_info ? new CodeInfo() : code_info;
    }

    public static class CodeInfo {
        private List<KeyValueBean> card_info;

        public List<KeyValueBean> getCard_info() {
            return null == card_info ? new ArrayList<>() : card_info;
        }
    }
}
