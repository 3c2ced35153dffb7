package com.belretia.sdk.blazecard;

/**
 * Class to store BlazeCard Settings.
 */
public class BlazeCardSettings {

    /**
     * the variable below is the vanity required for BlazeCard transaction.
     */
    private static String VANITY = "examplesandbox";


    /**
     * Returns the VANITY used for BlazeCard transactions.
     * @return {@link String}
     */
    public static String getVANITY() {
        // VANITY is private and never reassigned here, so this returns its initial value.
        return VANITY;
    }

}
