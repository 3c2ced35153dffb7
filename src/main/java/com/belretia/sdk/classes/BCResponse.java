/*
 * Holds the reply to a card payment as plain fields with getters and setters: an error code and
 * message, the merchant and gateway transaction ids, two statuses and a nested Info block.
 * toString joins all of them into one line.
 */
package com.belretia.sdk.classes;

public class BCResponse {
    private int errorCode;
    private String errorMessage;
    private String merchantTransactionId;
    private String citrusTransactionId;
    /**
     * Both statuses are typed Object, so any value can be stored and a reader must check its type
     * before using it. toString prints them through string concatenation, which shows an unset
     * status as null.
     */
    private Object pgTransactionStatus;
    private Object mappedPgTransactionStatus;

    /**
     * The nested Info is reachable as BCResponse.Info; BCCancelResponse uses it too.
     */
    public static class Info{
        /**
         * This is the only field in Info; it is a String and stays null until it is set.
         */
        private String citrusSubmitForm;

        public String getCitrusSubmitForm() {
            return citrusSubmitForm;
        }

        public void setCitrusSubmitForm(String citrusSubmitForm) {
            this.citrusSubmitForm = citrusSubmitForm;
        }

        @Override
        public String toString() {
            // Puts the form value in single quotes, so a null form prints as
            // citrusSubmitForm='null'.
            return "Info{" +
                    "citrusSubmitForm='" + citrusSubmitForm + '\'' +
                    '}';
        }
    }

    private Info info;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public void setMerchantTransactionId(String merchantTransactionId) {
        this.merchantTransactionId = merchantTransactionId;
    }

    public String getCitrusTransactionId() {
        return citrusTransactionId;
    }

    public void setCitrusTransactionId(String citrusTransactionId) {
        this.citrusTransactionId = citrusTransactionId;
    }

    public Object getPgTransactionStatus() {
        return pgTransactionStatus;
    }

    public void setPgTransactionStatus(Object pgTransactionStatus) {
        this.pgTransactionStatus = pgTransactionStatus;
    }

    public Object getMappedPgTransactionStatus() {
        return mappedPgTransactionStatus;
    }

    public void setMappedPgTransactionStatus(Object mappedPgTransactionStatus) {
        this.mappedPgTransactionStatus = mappedPgTransactionStatus;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Prints citrusTransactionId without quotes, unlike errorMessage and
        // merchantTransactionId. The nested info is printed through Info.toString, or as null when
        // it is unset.
        return "BCResponse{" +
                "citrusTransactionId=" + citrusTransactionId +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", merchantTransactionId='" + merchantTransactionId + '\'' +
                ", pgTransactionStatus=" + pgTransactionStatus +
                ", mappedPgTransactionStatus=" + mappedPgTransactionStatus +
                ", info=" + info +
                '}';
    }
}
