package com.drarerio.android.activity.base;

/**
 * The base of the account screens (sign-in portal, registration).
 */
public abstract class BaseAccountActivity extends BaseActivity {
}
