package com.ixvovo.mmrmnetwork.model.base;

/**
 * Every answer of the server: the result code rc ("C01" on success), the message rm with its
 * detail rmDetail, and the call's results.
 */
public class BaseResponse<T> {

    private String rc;
    private String rm;
    private String rmDetail;
    protected T results;

    public String getRc() {
        return rc;
    }

    public String getRm() {
        return null == rm ? "" : rm;
    }

    public String getRmDetail() {
        return null == rmDetail ? "" : rmDetail;
    }

    public T getResults() {
        return results;
    }

    /** The results; subclasses return the list or object their callers read. */
    public Object getData() {
        return results;
    }

    /**
     * A result code and message as a third-party system answered them, carried inside a payload.
     */
    public class Rcrm {
        private String rc;
        private String RM;

        public String getRc() {
            return null == rc ? "" : rc;
        }

        public String getRM() {
            return null == RM ? "" : RM;
        }
    }
}
