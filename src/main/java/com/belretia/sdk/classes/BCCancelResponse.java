/*
 * Holds the reply to a transaction cancel as plain fields with getters and setters: an error code
 * and message, the merchant and gateway transaction ids, two status strings, a system name and the
 * Info block shared with BCResponse.
 */
package com.belretia.sdk.classes;

import com.belretia.sdk.classes.BCResponse.Info;

public class BCCancelResponse {
    /**
     * This is an int, so it reads 0 until it is set.
     */
    private int errorCode;
    private String errorMessage;
    private String merchantTransactionId;
    private String citrusTransactionId;
    /**
     * BCResponse keeps both statuses as Object, but this class holds them as String.
     */
    private String pgTransactionStatus;
    private String mappedPgTransactionStatus;
    private String system;


    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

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

    public String getPgTransactionStatus() {
        return pgTransactionStatus;
    }

    public void setPgTransactionStatus(String pgTransactionStatus) {
        this.pgTransactionStatus = pgTransactionStatus;
    }

    public String getMappedPgTransactionStatus() {
        return mappedPgTransactionStatus;
    }

    public void setMappedPgTransactionStatus(String mappedPgTransactionStatus) {
        this.mappedPgTransactionStatus = mappedPgTransactionStatus;
    }

    /**
     * Declared after the accessors but still one of the fields. Its type is BCResponse.Info,
     * brought in by the import, so both response classes carry the same submit-form holder.
     */
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

}
