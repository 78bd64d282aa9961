/*
 * setupLinks parses a string resource as HTML and replaces each URLSpan with a ClickableSpan over
 * the same range. A tap starts the web view screen for the link's URL, titled with the link's
 * text. The constructor's activity supplies strings and colours and starts the screen, which is
 * the subclass passed in.
 */
package com.drarerio.android.helpers.links;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.drarerio.android.activity.GenericWebViewActivity;

/**
 * Shows a legal text (terms of use, privacy) whose links open in the app's web view screen.
 */
public class LegalLinkHelper {

    private final Activity activity;
    private final Class<? extends GenericWebViewActivity> webViewActivity;

    public LegalLinkHelper(Activity activity, Class<? extends GenericWebViewActivity> webViewActivity) {
        this.activity = activity;
        this.webViewActivity = webViewActivity;
    }

    /** Sets the text (HTML with links) and opens each link's URL under the link's text, in the colour. */
    public void setupLinks(TextView textView, @StringRes int text, @ColorRes int linkColor) {
        Spannable spannable = new SpannableString(HtmlCompat.fromHtml(activity.getString(text), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // The spans are fetched as an array before the loop, so removing and adding spans inside
        // it does not disturb the iteration.
        for (URLSpan link : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(link);
            int end = spannable.getSpanEnd(link);
            // For example, an anchor reading Terms of Use gives the screen that title.
            String title = spannable.subSequence(start, end).toString();
            // Removing the URLSpan stops its own click, which opens the URL outside the app, from
            // firing along with the new span.
            spannable.removeSpan(link);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The intent is built for GenericWebViewActivity and then pointed at the
                    // subclass given to the constructor.
                    activity.startActivity(GenericWebViewActivity.createIntentForUrl(activity, link.getURL(), title)
                            .setClass(activity, webViewActivity));
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setLinkTextColor(ContextCompat.getColor(activity, linkColor));
        // Without LinkMovementMethod, the TextView does not pass taps on to the spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
