/*
 * Notifies a caller that a lead-form action has completed.
 */
package com.drarerio.android.view.helper.pdp.contactagent;

public interface LeadFormCompletionCallback {
    void onAction();
}
