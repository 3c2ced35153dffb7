package com.belretia.sdk;

import com.belretia.sdk.classes.Amount;

/**
 * An auto-load subscription: load loadAmount into the wallet when its balance falls below
 * thresholdAmount.
 */
public class SubscriptionRequest {
    private final Amount thresholdAmount;
    private final Amount loadAmount;

    public SubscriptionRequest(Amount thresholdAmount, Amount loadAmount) {
        this.thresholdAmount = thresholdAmount;
        this.loadAmount = loadAmount;
    }

    public Amount getThresholdAmount() {
        return thresholdAmount;
    }

    public Amount getLoadAmount() {
        return loadAmount;
    }
}
