package com.belretia.sdk.dynamicPricing;

import com.belretia.sdk.classes.Amount;

/**
 * The amount a bill comes to after dynamic pricing.
 */
public class DynamicPricingResponse {
    private final Amount alteredAmount;

    public DynamicPricingResponse(Amount alteredAmount) {
        this.alteredAmount = alteredAmount;
    }

    public Amount getAlteredAmount() {
        return alteredAmount;
    }
}
