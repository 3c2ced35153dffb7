package com.belretia.sdk.dynamicPricing;

/**
 * The kind of dynamic pricing asked for (offer, surcharge, ...).
 */
public class DynamicPricingRequestType {
}
