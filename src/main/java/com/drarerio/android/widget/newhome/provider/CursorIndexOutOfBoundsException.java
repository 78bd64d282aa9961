package com.drarerio.android.widget.newhome.provider;

/**
 * Cursor exception for when the cursor index is out of bounds.
 * 
 *
 */
public class CursorIndexOutOfBoundsException extends Exception {

	/**
	 * Serial version UID to use for persistence.
	 */
	private static final long serialVersionUID = -5372842963878424798L;

	/**
	 * Constructor.
	 */
	public CursorIndexOutOfBoundsException() {
		
	}

	/**
	 * Constructor.
	 * @param message message
	 */
	public CursorIndexOutOfBoundsException(String message) {
		// Passes the message to Exception so getMessage returns it; the no-argument constructor
		// leaves it null.
		super(message);
	}
	
}
