package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

import java.util.List;

/**
 * Stand-in for the Facebook SDK's login button (Facebook sign-in is a service that can't be had
 * here): a tap answers "cancelled" to the error listener, as when the user cancels Facebook's
 * dialog.
 */
public class LoginButton extends AppCompatButton {

    public interface OnErrorListener {
        void onError(FacebookException error);
    }

    private OnErrorListener onErrorListener;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            if (onErrorListener != null) {
                onErrorListener.onError(new FacebookOperationCanceledException("cancelled"));
            }
        });
    }

    /**
     * Like setReadPermissions below, this only logs, while the SDK's button keeps the app id and
     * read permissions for the login it starts.
     */
    public void setApplicationId(String applicationId) {
        Log.d("LoginButton", "application " + applicationId);
    }

    public void setReadPermissions(List<String> permissions) {
        Log.d("LoginButton", "permissions " + permissions);
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }
}
