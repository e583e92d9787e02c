/*
 * Stand-in for the AdColony SDK's app options (see AdColony): the GDPR settings are taken and not sent anywhere.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        return this;
    }
}
