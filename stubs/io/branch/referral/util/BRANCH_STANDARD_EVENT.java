package io.branch.referral.util;

/** Stand-in for the Branch SDK's standard events (not served here): the ones the app logs. */
public enum BRANCH_STANDARD_EVENT {
    /**
     * Only LOGIN here; the Branch SDK defines many more standard events.
     */
    LOGIN
}
