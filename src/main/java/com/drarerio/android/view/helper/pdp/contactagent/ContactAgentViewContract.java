/*
 * Lets contact-agent logic drive step, retry, back navigation and content hiding.
 */
package com.drarerio.android.view.helper.pdp.contactagent;

public interface ContactAgentViewContract {
    void setStep(int step);

    void onRetry();

    boolean canNavigateBack();

    void hideContent();
}
