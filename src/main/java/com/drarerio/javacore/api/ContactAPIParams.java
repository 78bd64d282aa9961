/*
 * Holds a contact message's fields as plain getters and setters, with a validation that checks
 * fields in a fixed order and returns IAPIParams result codes. copyMe, source and mode have no
 * setters, so they always read false, null and null.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.utils.ValidateCore;

/**
 * The message that ContactAPI sends about a listing (its id and index type) from a user to the
 * listing's agent. Source, mode and copy-me are left at their defaults, which ContactAPI leaves out.
 */
public class ContactAPIParams implements IAPIParams {

	private long listingId;
	private String indexType;
	private String nameTo;
	private String emailTo;
	private String nameFrom;
	private String emailFrom;
	private int userIdFrom;
	private String message;
	private boolean copyMe;
	private String source;
	private String mode;

	public long getListingId() {
		return listingId;
	}

	public void setListingId(long listingId) {
		this.listingId = listingId;
	}

	public String getIndexType() {
		return indexType;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	public String getNameTo() {
		return nameTo;
	}

	public void setNameTo(String nameTo) {
		this.nameTo = nameTo;
	}

	public String getEmailTo() {
		return emailTo;
	}

	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}

	public String getNameFrom() {
		return nameFrom;
	}

	public void setNameFrom(String nameFrom) {
		this.nameFrom = nameFrom;
	}

	public String getEmailFrom() {
		return emailFrom;
	}

	public void setEmailFrom(String emailFrom) {
		this.emailFrom = emailFrom;
	}

	public int getUserIdFrom() {
		return userIdFrom;
	}

	public void setUserIdFrom(int userIdFrom) {
		this.userIdFrom = userIdFrom;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isCopyMe() {
		return copyMe;
	}

	public String getSource() {
		return source;
	}

	public String getMode() {
		return mode;
	}

	/**
	 * A message needs the listing, the sender's valid email and the text.
	 */
	@Override
	public int areValidParams() {
		// The missing-field checks come first: a listingId of 0 or below, or a null message, gives
		// MISSING_PARAM even when the email is also bad. An empty message passes this check.
		if (listingId <= 0 || message == null) {
			return MISSING_PARAM;
		}
		// A null or invalid sender email gives INVALID_EMAIL. The recipient's name and email and
		// the sender's name are never checked.
		return emailFrom != null && ValidateCore.isValidEmailAddress(emailFrom) ? SUCCESS : INVALID_EMAIL;
	}

	@Override
	public int areValidParams(int apiType) {
		// apiType is ignored, so every type gets the same checks.
		return areValidParams();
	}
}
