/*
 * Stand-in for the AdColony SDK's app options (see AdColony): the GDPR consent is kept and not sent anywhere.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String consentString;

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        this.consentString = consentString;
        return this;
    }

    public String getGDPRConsentString() {
        return consentString;
    }

    /**
     * Ignored here.
     */
    public AdColonyAppOptions setGDPRRequired(boolean required) {
        return this;
    }
}
