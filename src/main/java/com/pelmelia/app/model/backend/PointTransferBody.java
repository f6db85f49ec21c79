/*
 * Encrypted relay request that sends a point transfer with POST, inheriting merchant and body type
 * from BaseEncryptRelayBody. The constructor hands its Data to setBody. Data holds C_NOorCC_NO,
 * C_TEL, GC_TEL and an int Points value, with setters but no getters.
 */
package com.pelmelia.app.model.backend;

import com.pelmelia.app.model.BaseEncryptRelayBody;

public class PointTransferBody extends BaseEncryptRelayBody<PointTransferBody.Data> {

    public PointTransferBody(Data data) {
        setBody(data);
    }

    @Override
    protected String setHttpMethod() {
        return "POST";
    }

    public static class Data {
        private String C_NOorCC_NO;
        private String C_TEL;
        private int Points;
        private String GC_TEL;

        public Data(String c_NOorCC_NO, String c_TEL, int points, String GC_TEL) {
            this.C_NOorCC_NO = c_NOorCC_NO;
            this.C_TEL = c_TEL;
            this.Points = points;
            this.GC_TEL = GC_TEL;
        }

        public void setC_NOorCC_NO(String c_NOorCC_NO) {
            C_NOorCC_NO = c_NOorCC_NO;
        }

        public void setC_TEL(String c_TEL) {
            C_TEL = c_TEL;
        }

        public void setGC_TEL(String GC_TEL) {
            this.GC_TEL = GC_TEL;
        }

        public void setPoints(int points) {
            Points = points;
        }
    }
}
