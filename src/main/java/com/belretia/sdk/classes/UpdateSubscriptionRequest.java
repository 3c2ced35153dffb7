/*
 * Extends the auto-load request with the id of the subscription to change, so an update carries
 * the new threshold and load amounts plus which subscription they replace.
 */
package com.belretia.sdk.classes;

import com.belretia.sdk.SubscriptionRequest;

/**
 * New amounts for an existing subscription.
 */
public class UpdateSubscriptionRequest extends SubscriptionRequest {
    private final String subscriptionId;

    public UpdateSubscriptionRequest(String subscriptionId, Amount thresholdAmount, Amount loadAmount) {
        super(thresholdAmount, loadAmount);
        this.subscriptionId = subscriptionId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }
}
