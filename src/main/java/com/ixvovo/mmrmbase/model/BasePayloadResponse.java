package com.ixvovo.mmrmbase.model;

/**
 * The relayed system's own result inside a relay payload: rcrm {RC, RM}, RC 1000 when the relayed
 * call succeeded.
 */
public class BasePayloadResponse {
    public static final int RC_SUCCESS = 1000;

    private Rcrm rcrm;

    public Rcrm getPayloadRcrm() {
        return rcrm == null ? new Rcrm() : rcrm;
    }

    public boolean isPayloadSuccess() {
        return getPayloadRcrm().getRC() == RC_SUCCESS;
    }

    public static class Rcrm {
        private int RC;
        private String RM;

        public int getRC() {
            return RC;
        }

        public String getRM() {
            return RM == null ? "" : RM;
        }
    }
}
