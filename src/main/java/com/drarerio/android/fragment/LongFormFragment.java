/*
 * Builds the mortgage long form from a parcelled form model and keeps every answer in one
 * LongFormUserAnswerModel that the question views write to directly. Each choice rebuilds the
 * whole question list from those answers, so dependent questions appear or vanish at once. On
 * submit the questions are filtered again, the answers of the shown ones are snapshotted with
 * answersOf, and check must pass before anything is posted. The reply reaches the host as a
 * message through AsyncFragmentSupport under HANDLER_TAG.
 */
package com.drarerio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarerio.android.R;
import com.drarerio.android.activity.MortgageLongFormActivity;
import com.drarerio.android.fragment.asynchandler.AsyncFragmentSupport;
import com.drarerio.android.mortgage.models.LongFormUserAnswerModel;
import com.drarerio.android.network.api.models.MortgageLenderModel;
import com.drarerio.android.network.api.models.MortgageListingInfoModel;
import com.drarerio.android.network.api.models.MortgageLongFormModel;
import com.drarerio.android.network.api.models.MortgageQuestionModel;
import com.drarerio.android.network.api.services.MortgageService;
import com.drarerio.android.network.internal.adapters.JsonMap;
import com.drarerio.android.response.ResponseCallback;
import com.drarerio.android.response.error.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The mortgage long form: the questions that apply to the answers so far (a question or label
 * with a criteria shows only when that answer is given), each with its default. Its button checks
 * the answers (required, validation, fail criteria) and shows the first problem without sending
 * anything; checked answers go to the lender request, whose answer opens the lenders, the opaque
 * lenders or the error screen.
 */
public class LongFormFragment extends Fragment {

    private static final String KEY_FORM = "form";
    private static final String KEY_ANSWERS = "answers";
    /**
     * Tag of the async handler that receives this form's result messages.
     */
    private static final String HANDLER_TAG = "com.drarerio.android.fragment.asynchandler.AsyncFragmentHandlerState";

    /**
     * Read from the arguments in onCreate and never replaced.
     */
    private MortgageLongFormModel form;
    /**
     * Shared mutable state: question views write into it, showQuestions reads it, and
     * onSaveInstanceState keeps it across recreation.
     */
    private LongFormUserAnswerModel answers;
    /**
     * Emptied and refilled by showQuestions; answersOf also searches it for text fields by tag.
     */
    private LinearLayout questions;
    private TextView error;

    /**
     * The placement and fromPdp values are read again only in submit, where they join the request
     * body.
     */
    public static LongFormFragment newInstance(MortgageLongFormModel form, MortgageListingInfoModel listing, String placement,
                                               boolean fromPdp) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_FORM, form);
        args.putParcelable("com.drarerio.android.mortgage_model", listing);
        args.putString("com.drarerio.android.bundle.key_mortgage_long_form_placement", placement);
        args.putBoolean("from_pdp", fromPdp);
        LongFormFragment fragment = new LongFormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form = requireArguments().getParcelable(KEY_FORM);
        // After recreation the saved answers come back unchanged; otherwise answering starts from
        // an empty model.
        answers = savedInstanceState != null ? savedInstanceState.getParcelable(KEY_ANSWERS) : new LongFormUserAnswerModel();
        MortgageListingInfoModel listing = requireArguments().getParcelable("com.drarerio.android.mortgage_model");
        // Seeding only on first creation keeps a restored, possibly edited zip code or value from
        // being overwritten by the listing's.
        if (savedInstanceState == null && listing != null) {
            answers.putAnswer("zip_code", listing.getZipCode());
            // The price becomes text through String.valueOf because every answer is stored as a
            // string.
            answers.putAnswer("property_value", String.valueOf(listing.getPrice()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_long_form, container, false);
        questions = view.findViewById(R.id.long_form_questions);
        error = view.findViewById(R.id.long_form_error);
        if (form.getDisclaimer() != null) {
            ((TextView) view.findViewById(R.id.long_form_disclaimer)).setText(form.getDisclaimer().getCopy());
        }
        view.findViewById(R.id.long_form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        showQuestions();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_ANSWERS, answers);
    }

    private void showQuestions() {
        // Every pass builds new views from answers alone, so only what answers holds survives a
        // rebuild; that is why text fields write on each change.
        questions.removeAllViews();
        for (MortgageQuestionModel question : form.getDisplayFields()) {
            // Criteria are read from the current answers, so a choice that changes an answer can
            // show or hide later questions.
            if (applies(question.getCriteria(), answers)) {
                // The callback re-enters showQuestions after a choice, rebuilding the list with
                // the new answer.
                questions.addView(questionView(requireContext(), question, answers, new Runnable() {
                    @Override
                    public void run() {
                        showQuestions();
                    }
                }));
            }
        }
    }

    private void submit() {
        // The shown set is recomputed here with the same applies test as showQuestions instead of
        // being read from the views.
        List<MortgageQuestionModel> shown = new ArrayList<>();
        for (MortgageQuestionModel question : form.getDisplayFields()) {
            if (applies(question.getCriteria(), answers)) {
                shown.add(question);
            }
        }
        // Final so the response callback can use it; answers of hidden questions remain in answers
        // but are left out here.
        final LongFormUserAnswerModel checked = answersOf(questions, shown, answers);
        String problem = check(requireContext(), shown, checked, form.getFailText());
        // A null problem clears the text as well as hiding the view, so an old message can't come
        // back.
        error.setText(problem);
        error.setVisibility(problem == null ? View.GONE : View.VISIBLE);
        if (problem != null) {
            return;
        }
        // The body is the checked answers, with the placement and from_pdp flags added after them.
        JsonMap body = new JsonMap();
        body.putAll(checked.getAnswers());
        body.put("placement", requireArguments().getString("com.drarerio.android.bundle.key_mortgage_long_form_placement"));
        body.put("from_pdp", requireArguments().getBoolean("from_pdp"));
        // The call is asynchronous, so each callback may run after the fragment has left;
        // sendMessage checks for that.
        MortgageService.create().getMortgageLender(body).enqueue(new ResponseCallback<MortgageLenderModel>() {
            @Override
            public void onSuccess(MortgageLenderModel lender) {
                Bundle data = new Bundle();
                int message;
                // A non-empty error text wins over any lender and goes under error_text_extra, the
                // key ErrorFragment reads.
                if (!TextUtils.isEmpty(lender.getErrorText())) {
                    data.putString("error_text_extra", lender.getErrorText());
                    message = MortgageLongFormActivity.MSG_SHOW_MORTGAGE_ERROR;
                } else {
                    // The form's disclaimer is copied onto the lender before the lender is
                    // parcelled together with the checked answers.
                    lender.setGenericDisclaimer(form.getDisclaimer());
                    data.putParcelable("com.drarerio.android.bundle.key_mortgage_lender_model", lender);
                    data.putParcelable("com.drarerio.android.bundle.mortgage_long_form_choice_map", checked);
                    // A selected lender with a non-empty id opens the lenders screen; no lender,
                    // or a blank id, opens the opaque lenders screen.
                    message = lender.getSelectedLender() != null && !TextUtils.isEmpty(lender.getSelectedLender().getId())
                            ? MortgageLongFormActivity.MSG_SHOW_MORTGAGE_LENDERS
                            : MortgageLongFormActivity.MSG_SHOW_MORTGAGE_OPAQUE_LENDERS;
                }
                sendMessage(message, data);
            }

            @Override
            public void onApiError(ApiError apiError) {
                onFailure(apiError);
            }

            @Override
            public void onFailure(Throwable failure) {
                sendMessage(MortgageLongFormActivity.MSG_SHOW_MORTGAGE_ERROR, new Bundle());
            }
        });
    }

    private void sendMessage(int message, Bundle data) {
        // getParentFragmentManager throws when the fragment is detached, so replies that arrive
        // late are dropped.
        if (isAdded()) {
            AsyncFragmentSupport.sendMessage(getParentFragmentManager(), HANDLER_TAG, message, data);
        }
    }

    /** True when the criteria is no real condition or the answers meet it. */
    static boolean applies(MortgageQuestionModel.Criteria criteria, LongFormUserAnswerModel answers) {
        // Matching ignores case, so a criteria value of yes applies to an answer of Yes; an
        // unanswered key gives null, which never matches.
        return criteria == null || !criteria.isValid() || criteria.getValue().equalsIgnoreCase(answers.getAnswer(criteria.getKey()));
    }

    /**
     * Returns the first label whose criteria holds, in list order, or an empty string when none
     * does.
     */
    private static String label(List<MortgageQuestionModel.ConditionalLabel> labels, LongFormUserAnswerModel answers) {
        for (MortgageQuestionModel.ConditionalLabel label : labels) {
            if (applies(label.getCriteria(), answers)) {
                return label.getLabel();
            }
        }
        return "";
    }

    /**
     * A question's view: its label and subtext, and a choice of its values (list) or a text field
     * (string), which write the answer; a new choice runs onChoice, as it can change the questions.
     */
    static View questionView(Context context, final MortgageQuestionModel question, final LongFormUserAnswerModel answers,
                             final Runnable onChoice) {
        final String name = question.getFieldName();
        // A default is stored only while the question has no answer, so a rebuild keeps the user's
        // choice.
        if (!answers.hasAnswer(name)) {
            answers.putAnswer(name, label(question.getDefaults(), answers));
        }
        View view = LayoutInflater.from(context).inflate(R.layout.long_form_question, null, false);
        ((TextView) view.findViewById(R.id.question_label)).setText(label(question.getTexts(), answers));
        TextView subtext = view.findViewById(R.id.question_subtext);
        subtext.setText(label(question.getSubtexts(), answers));
        // An empty subtext is hidden rather than left as a blank line.
        subtext.setVisibility(subtext.length() == 0 ? View.GONE : View.VISIBLE);
        ViewGroup input = view.findViewById(R.id.question_input);
        // Field types other than list and text, such as display, get no input.
        if (MortgageQuestionModel.FIELD_TYPE_LIST.equals(question.getType())) {
            RadioGroup group = new RadioGroup(context);
            for (final MortgageQuestionModel.OptionValues option : question.getValues()) {
                RadioButton button = new RadioButton(context);
                button.setText(option.getDisplayText());
                group.addView(button);
                // Each button is checked against the stored answer; with no answer yet, or an
                // answer matching no value, none is checked.
                button.setChecked(option.getValue().equals(answers.getAnswer(name)));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the option's value rather than its display text, then rebuilds;
                        // tapping the already checked option rebuilds too.
                        answers.putAnswer(name, option.getValue());
                        onChoice.run();
                    }
                });
            }
            input.addView(group);
        } else if (MortgageQuestionModel.FIELD_TYPE_TEXT.equals(question.getType())) {
            EditText text = new EditText(context);
            // Tagging the field with its field name lets answersOf find it again.
            text.setTag(name);
            text.setText(answers.getAnswer(name));
            // Number and zip fields get a digit keyboard, but validation still happens in check.
            if ("number".equals(question.getValidation()) || "zip".equals(question.getValidation())) {
                text.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each change stores the trimmed text at once, so a rebuild triggered by a
                    // choice keeps what was typed.
                    answers.putAnswer(name, s.toString().trim());
                }
            });
            input.addView(text);
        }
        return view;
    }

    /**
     * The answers to the questions shown (text answers as their fields hold them now, so a cleared
     * field has none), without those of hidden questions.
     */
    static LongFormUserAnswerModel answersOf(View form, List<MortgageQuestionModel> shown, LongFormUserAnswerModel answers) {
        LongFormUserAnswerModel checked = new LongFormUserAnswerModel();
        for (MortgageQuestionModel question : shown) {
            String name = question.getFieldName();
            // Only text questions have a tagged field, so list answers come from answers as
            // stored.
            EditText text = form.findViewWithTag(name);
            checked.putAnswer(name, text != null ? text.getText().toString().trim() : answers.getAnswer(name));
        }
        return checked;
    }

    /**
     * The first problem of the answers, or null: an unanswered required question, an answer that
     * fails its validation (zip, number, email, phone), or one that its fail criteria refuses
     * (below min, above max or one of its values; its message, else the form's fail text).
     */
    static String check(Context context, List<MortgageQuestionModel> shown, LongFormUserAnswerModel answers, String failText) {
        for (MortgageQuestionModel question : shown) {
            // Display questions take no answer, so they are never checked.
            if (MortgageQuestionModel.FIELD_TYPE_DISPLAY.equals(question.getType())) {
                continue;
            }
            String answer = answers.getAnswer(question.getFieldName());
            String label = label(question.getTexts(), answers);
            // The question's own error text wins; otherwise the generic message names the
            // question's current label.
            String error = question.getErrorText() != null ? question.getErrorText()
                    : context.getString(R.string.mortgage_error_answer, label);
            // A missing answer fails only a required question; an optional one skips both
            // validation and the fail criteria.
            if (answer == null) {
                if (question.isRequired()) {
                    return error;
                }
                continue;
            }
            // Validation runs before the fail criteria, so a malformed value reports the
            // question's error rather than the fail text.
            if (!valid(question.getValidation(), answer)) {
                return error;
            }
            MortgageQuestionModel.FailCriteria fail = question.getFailCriteria();
            // The fail criteria counts only when its own criteria holds for the answers being
            // checked.
            if (fail != null && applies(fail.getCriteria(), answers)) {
                // Questions without number validation get NaN, and every comparison with NaN is
                // false, so only the invalid values list can refuse them. With a minimum of
                // 300000, an answer of $250,000 parses to 250000 and fails.
                double number = "number".equals(question.getValidation()) ? number(answer) : Double.NaN;
                if (fail.getInvalidValues().contains(answer)
                        || (fail.getMinimumValue() != null && number < fail.getMinimumValue())
                        || (fail.getMaximumValue() != null && number > fail.getMaximumValue())) {
                    return fail.getErrorMessage() != null ? fail.getErrorMessage() : failText;
                }
            }
        }
        return null;
    }

    private static boolean valid(String validation, String answer) {
        if (validation == null) {
            return true;
        }
        // Lowercased with Locale.US so that ZIP or Email match whatever the device locale.
        switch (validation.toLowerCase(Locale.US)) {
            case "zip":
                // Exactly five digits: 12345 passes, while 12345-6789 and 1234 fail.
                return answer.matches("\\d{5}");
            case "number":
                // Accepts anything the number method can parse after stripping, so $1,200 passes.
                return !Double.isNaN(number(answer));
            case "email":
                return answer.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
            case "phone":
                // Counts digits only: (555) 123-4567 has ten and passes, while a leading country
                // code makes eleven and fails.
                return answer.replaceAll("\\D", "").length() == 10;
            default:
                return true;
        }
    }

    private static double number(String answer) {
        try {
            // Dollar signs, commas and whitespace are removed first, so $1,250.50 parses to
            // 1250.5.
            return Double.parseDouble(answer.replaceAll("[$,\\s]", ""));
        } catch (NumberFormatException e) {
            // NaN marks text that isn't a number; valid and the min and max checks rely on it.
            return Double.NaN;
        }
    }
}
