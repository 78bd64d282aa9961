package com.drarerio.android.ui;

/**
 * A RecipientEditText holds a typed recipient that is no email address.
 */
public class InvalidEmailException extends Exception {
}
