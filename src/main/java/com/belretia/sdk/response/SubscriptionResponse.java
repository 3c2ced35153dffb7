/*
 * Pairs a subscription's id and its threshold and load amounts with whether it is active.
 */
package com.belretia.sdk.response;

import com.belretia.sdk.SubscriptionRequest;

/**
 * A member's auto-load subscription as the service holds it.
 */
public class SubscriptionResponse extends CitrusResponse {
    private final String subscriptionId;
    private final SubscriptionRequest subscription;
    private final boolean active;

    public SubscriptionResponse(String message, String subscriptionId, SubscriptionRequest subscription, boolean active) {
        // The status is always SUCCESSFUL, so this type cannot carry a failure; active is the only
        // flag that tells a live subscription from a stopped one.
        super(message, Status.SUCCESSFUL);
        this.subscriptionId = subscriptionId;
        this.subscription = subscription;
        this.active = active;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public SubscriptionRequest getSubscription() {
        return subscription;
    }

    public boolean isActive() {
        return active;
    }
}
