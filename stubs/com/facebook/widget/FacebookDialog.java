package com.facebook.widget;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Facebook SDK 3.x share dialog. The dialog runs in the Facebook app, which is
 * not on the device, so it can never be presented.
 */
public class FacebookDialog {

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return false;
    }

    /**
     * This starts nothing and hands back an empty call, while the SDK's present() opens the share
     * dialog in the Facebook app.
     */
    public PendingCall present() {
        return new PendingCall();
    }

    /** A dialog that has been handed to the Facebook app. */
    public static class PendingCall {
    }

    public static class ShareDialogBuilder {

        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public ShareDialogBuilder setName(String name) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }
}
