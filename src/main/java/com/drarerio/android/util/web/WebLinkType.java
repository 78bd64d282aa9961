/*
 * Holds web page addresses as string resource ids inside a nested enum. getResId gives the id to
 * resolve through the app's resources.
 */
package com.drarerio.android.util.web;

import com.drarerio.android.R;

/**
 * The app's web pages, each by the string resource that holds its address.
 */
public class WebLinkType {

    public enum WebLinkTos {
        TOS(R.string.url_terms_of_service);

        private final int resId;

        WebLinkTos(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }
}
