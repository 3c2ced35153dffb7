/*
 * A name and code pair for one wallet, built with both values and changeable later through
 * setters.
 */
package com.ralvivik.order;

public class WalletDetail {

    private String WalletName;
    private String WalletCode;

    public WalletDetail(String walletName, String walletCode) {
        WalletName = walletName;
        WalletCode = walletCode;
    }

    /**
     * Labels itself Wallet, not WalletDetail, in its output.
     */
    @Override
    public String toString() {
        return "Wallet{" +
                "WalletName='" + WalletName + '\'' +
                ", WalletCode='" + WalletCode + '\'' +
                '}';
    }

    public String getWalletName() {
        return WalletName;
    }

    public void setWalletName(String walletName) {
        WalletName = walletName;
    }

    public String getWalletCode() {
        return WalletCode;
    }

    public void setWalletCode(String walletCode) {
        WalletCode = walletCode;
    }
}
