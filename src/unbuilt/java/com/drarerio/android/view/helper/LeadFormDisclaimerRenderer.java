/*
 * Builds clickable disclaimer text in a TextView from lead-form disclaimer models. render keeps
 * each model whose type equals the given type and whose text is non-empty, joins them with blank
 * lines, appends an optional bold header, then enables link taps. buildDisclaimer marks the first
 * occurrence of each link's target text with a click span that either opens the link URL in a web
 * view activity, titled by capitalizeWords, or shows the tooltip body in a dialog.
 */
package com.drarerio.android.view.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.drarerio.android.R;
import com.drarerio.android.activity.GenericWebViewActivity;
import com.drarerio.android.utils.SpannableUtils;
import com.drarerio.kotlincore.contactAgent.LeadFormDisclaimerLinkModel;
import com.drarerio.kotlincore.contactAgent.LeadFormDisclaimerLinkTooltipModel;
import com.drarerio.kotlincore.contactAgent.LeadFormDisclaimerLinkUrlModel;
import com.drarerio.kotlincore.contactAgent.LeadFormDisclaimerModel;

import java.util.List;
import java.util.Locale;

import span.LinkClickListener;
import v6.ThemedDialogBuilder;

public class LeadFormDisclaimerRenderer {
    private final Context context;

    public LeadFormDisclaimerRenderer(Context context) {
        this.context = context;
    }

    /**
     * Upper-cases the first letter and lower-cases the rest of each space-separated word, adding a
     * space after every word: "terms OF use" becomes "Terms Of Use ". Null or empty input gives
     * "".
     */
    private String capitalizeWords(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        String[] words = string.split(" ");
        StringBuilder capitalizedString = new StringBuilder();

        for (String word : words) {
            capitalizedString.append(word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1).toLowerCase(Locale.ROOT) + " ");
        }

        return capitalizedString.toString();
    }

    /**
     * Returns null for a null model or empty text, which tells render to skip that model.
     */
    private SpannableString buildDisclaimer(LeadFormDisclaimerModel disclaimerModel) {
        if (disclaimerModel == null) {
            return null;
        }

        final String disclaimerText = disclaimerModel.getText();

        if (TextUtils.isEmpty(disclaimerText)) {
            return null;
        }

        SpannableString spannableDisclaimer = new SpannableString(disclaimerText);
        List<LeadFormDisclaimerLinkModel> termsAndConditionsList = disclaimerModel.getLinks();

        for (final LeadFormDisclaimerLinkModel termsAndCondition : termsAndConditionsList) {
            final String linkMatchText = termsAndCondition.getTarget();
            // Only URL link models yield a URL and only tooltip link models yield a tooltip; a
            // link with neither, or with no target text, gets no span.
            final String linkUrl = (termsAndCondition instanceof LeadFormDisclaimerLinkUrlModel ? ((LeadFormDisclaimerLinkUrlModel) termsAndCondition).getUrl() : "");
            final String linkTooltip = termsAndCondition instanceof LeadFormDisclaimerLinkTooltipModel ? ((LeadFormDisclaimerLinkTooltipModel) termsAndCondition).getTooltipBody() : null;

            if ((linkTooltip == null && TextUtils.isEmpty(linkUrl)) || TextUtils.isEmpty(linkMatchText)) {
                continue;
            }

            final int index = disclaimerText.indexOf(linkMatchText);

            if (index >= 0) {
                spannableDisclaimer.setSpan(new LinkClickListener() {
                    @Override
                    public void onClick(View widget) {
                        // A non-empty URL is checked before the tooltip, so the web view wins when
                        // both are present.
                        if (!TextUtils.isEmpty(linkUrl)) {
                            context.startActivity(GenericWebViewActivity.createIntentForUrl(context, linkUrl, capitalizeWords(linkMatchText)));
                        } else if (linkTooltip != null) {
                            showMessageDialog(linkTooltip);
                        }
                    }
                }, index, index + linkMatchText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableDisclaimer;
    }

    /**
     * The two line breaks are added even when no disclaimer was appended, so the header always
     * ends up after the disclaimers, styled bold in the primary text color.
     */
    private void appendHeader(String header, SpannableStringBuilder disclaimerSpannable) {
        final int headerColor = ContextCompat.getColor(context, R.color.text_color_primary);
        disclaimerSpannable.append("\n\n");
        SpannableUtils.appendWithSpans(disclaimerSpannable, header, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(headerColor));
    }

    /**
     * An empty message shows no dialog; the dialog is cancelable and its one button only dismisses
     * it.
     */
    private void showMessageDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        AlertDialog.Builder dialog = new ThemedDialogBuilder(context).withMessage(message).withCancelable(true).setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.create().show();
    }

    /**
     * Renders the disclaimer text.
     *
     * @param disclaimer                the TextView to render it in
     * @param leadFormDisclaimerModelList List of different disclaimers to choose from
     * @param headerValue               null to suppress header
     * @param disclaimerTypes           disclaimer types to check against
     */
    public void render(TextView disclaimer, List leadFormDisclaimerModelList, String headerValue, String disclaimerTypes) {
        // A null TextView or list leaves the view untouched.
        if (disclaimer == null || leadFormDisclaimerModelList == null) {
            return;
        }
        SpannableStringBuilder disclaimerSpannable = new SpannableStringBuilder();

        // A null type is treated as "", so only models whose type equals "" are kept; each list
        // element is cast to LeadFormDisclaimerModel.
        if (disclaimerTypes == null) {
            disclaimerTypes = "";
        }
        for (int i = 0; i < leadFormDisclaimerModelList.size(); i++) {
            LeadFormDisclaimerModel modelLeadFormDisclaimer = (LeadFormDisclaimerModel) leadFormDisclaimerModelList.get(i);
            SpannableString contactAgentConsent = buildDisclaimer(modelLeadFormDisclaimer);
            if (contactAgentConsent != null && modelLeadFormDisclaimer.getType().equals(disclaimerTypes)) {
                // The blank-line separator is inserted only once some text is present, so the
                // first disclaimer starts at the top.
                if (!disclaimerSpannable.toString().isEmpty()) {
                    disclaimerSpannable.append("\n\n");
                }
                disclaimerSpannable.append(contactAgentConsent);
            }
        }

        if (!TextUtils.isEmpty(headerValue)) {
            appendHeader(headerValue, disclaimerSpannable);
        }

        disclaimer.setText(disclaimerSpannable);
        // LinkMovementMethod is what sends taps on the text to the click spans set in
        // buildDisclaimer.
        disclaimer.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
