/*
 * Stand-in for the AdColony SDK's ad options (see AdColony): the stand-in shows no dialogs around an ad.
 */
package com.adcolony.sdk;

public class AdColonyAdOptions {

    /**
     * Ignored here; the real SDK shows these dialogs.
     */
    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        return this;
    }
}
