/*
 * Lets a caller show an error message with the given subtitle.
 */
package com.drarerio.android.view.helper.pdp.contactagent;

public interface ContactAgentMessageCallback {
    void showError(String subtitle);
}
