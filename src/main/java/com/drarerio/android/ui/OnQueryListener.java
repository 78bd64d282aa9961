/*
 * One callback, given the text typed as the current recipient.
 */
package com.drarerio.android.ui;

/**
 * Hears of the recipient being typed in a RecipientEditText, to look up suggestions for it.
 */
public interface OnQueryListener {

    void onQuery(String token);
}
