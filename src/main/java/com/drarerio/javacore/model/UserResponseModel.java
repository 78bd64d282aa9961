/*
 * Parses a user account response from JSON into a success code, message, user id, user name and
 * error text, with the key names kept as constants. The error value may be a plain string or an
 * object keyed by one of the listed error codes, and the first code found, in the order the
 * constructor checks them, supplies the text. All reads share one try block, so the first failure
 * stops parsing and leaves every later field at its default.
 */
package com.drarerio.javacore.model;

import org.json.JSONObject;

public class UserResponseModel  implements IResultModel {

    public final static String RESPONSE_FIELD = "response";
    public final static String SUCCESS_FIELD = "success";
    public final static String ERROR_FIELD = "error";
    public final static String MESSAGE_FIELD = "msg";
    public final static String USER_ID_FIELD = "userid";
    public final static String USER_NAME_FIELD = "username";

    /**
     * Error codes that may appear as keys inside an "error" object; their values are the error
     * text.
     */
    public final static String DB_INVALID_EMAIL = "db_invalid_email";
    public final static String DB_INVALID_PASSWORD = "db_invalid_password";
    public final static String USER_EXISTS = "user_exists";
    public final static String USER_NO_EXISTS = "user_no_exists";
    public final static String WRONG_LOGIN = "wrong_login";
    public final static String NO_PASSWORD_FIELD = "no_pwd";

    private int success;
    private String message;
    private int userId;
    private String userName;
    private String error;

    /**
     * Pipe-separated Name:value pairs of all five fields, meant for logging.
     */
    @Override
    public String toString()
    {
        return "Success:"+this.success
                +"|Message:"+this.message
                +"|UserId:"+this.userId
                +"|UserName:"+this.userName
                +"|Error:"+ this.error;
    }

    public UserResponseModel() {}

    /**
     * Fields are read in a fixed order: success, msg, userid, username, error. With
     * {"success":1,"userid":"abc"}, getInt on "abc" throws, so success is 1 but userName and error
     * stay null even if present.
     */
    public UserResponseModel(JSONObject json)
    {
        try
        {
            if ( json.has(SUCCESS_FIELD) )
                this.success = json.getInt(SUCCESS_FIELD);
            if ( json.has(MESSAGE_FIELD) )
                this.message = json.getString(MESSAGE_FIELD);
            if ( json.has(USER_ID_FIELD ) )
                this.userId = json.getInt(USER_ID_FIELD );
            if ( json.has( USER_NAME_FIELD ) )
                this.userName = json.getString( USER_NAME_FIELD );
            if ( json.has(ERROR_FIELD) ) {
                // optJSONObject returns null when the value is not an object, so a plain string
                // error is taken as it stands.
                if ( json.optJSONObject(ERROR_FIELD) == null ) {
                    this.error = json.getString(ERROR_FIELD);
                }
                else if ( json.getJSONObject(ERROR_FIELD).has(DB_INVALID_EMAIL)) {
                    this.error = json.getJSONObject(ERROR_FIELD).getString(DB_INVALID_EMAIL);
                }
                else if ( json.getJSONObject(ERROR_FIELD).has(DB_INVALID_PASSWORD)) {
                    this.error = json.getJSONObject(ERROR_FIELD).getString(DB_INVALID_PASSWORD);
                }
                else if ( json.getJSONObject(ERROR_FIELD).has(USER_EXISTS)) {
                    this.error = json.getJSONObject(ERROR_FIELD).getString(USER_EXISTS);
                }
                else if ( json.getJSONObject(ERROR_FIELD).has( USER_NO_EXISTS )) {
                    this.error = json.getJSONObject(ERROR_FIELD).getString( USER_NO_EXISTS );
                }
                else if ( json.getJSONObject(ERROR_FIELD).has( WRONG_LOGIN )) {
                    this.error = json.getJSONObject(ERROR_FIELD).getString(WRONG_LOGIN);
                }
                else if ( json.getJSONObject(ERROR_FIELD).has(NO_PASSWORD_FIELD)) {
                    this.error = json.getJSONObject(ERROR_FIELD).getString(NO_PASSWORD_FIELD);
                }
                else {
                    // An error object with none of the known codes falls back to reading the whole
                    // error value as a string.
                    this.error = json.getString(ERROR_FIELD);
                }

            }
        } catch(Exception ex) {};
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
