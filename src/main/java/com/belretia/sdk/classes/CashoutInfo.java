package com.belretia.sdk.classes;

import android.text.TextUtils;

/**
 * A cash-out to a bank account: amount, account number, holder and IFSC code.
 */
public class CashoutInfo {
    private final Amount amount;
    private final String accountNo;
    private final String accountHolderName;
    private final String ifscCode;

    public CashoutInfo(Amount amount, String accountNo, String accountHolderName, String ifscCode) {
        this.amount = amount;
        this.accountNo = accountNo;
        this.accountHolderName = accountHolderName;
        this.ifscCode = ifscCode;
    }

    public Amount getAmount() {
        return amount;
    }

    public String getAccountNo() {
        return accountNo;
    }

    /**
     * The amount is only checked for presence here; its value is checked by the caller.
     */
    public boolean validate() {
        return amount != null && !TextUtils.isEmpty(accountNo) && !TextUtils.isEmpty(accountHolderName)
                && !TextUtils.isEmpty(ifscCode);
    }
}
