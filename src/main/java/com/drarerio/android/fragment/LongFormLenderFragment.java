/*
 * Shows the lender that the long form's answers matched, asks its contact questions and posts the
 * answers as a lead. A subclass or newInstance puts the lender, the long form's choice map and a
 * placement into the arguments through withArguments; onCreate reads the lender and choices back
 * before onCreateView uses them. onCreateView builds the header, the disclaimer and one question
 * view per contact question, all sharing the contact model. The submit click collects and checks
 * the answers, merges them with the choices and placement into one body, sends it to leadId() and
 * shows the reply through showMessage.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarerio.android.R;
import com.drarerio.android.mortgage.models.LongFormUserAnswerModel;
import com.drarerio.android.network.api.models.LenderModel;
import com.drarerio.android.network.api.models.MortgageLeadModel;
import com.drarerio.android.network.api.models.MortgageLenderModel;
import com.drarerio.android.network.api.models.MortgageQuestionModel;
import com.drarerio.android.network.api.services.MortgageService;
import com.drarerio.android.network.internal.adapters.JsonMap;
import com.drarerio.android.response.ResponseCallback;
import com.drarerio.android.response.error.ApiError;

import java.util.HashMap;

/**
 * The lender that the long form's answers found, with the contact questions; its button checks
 * them as the long form does and sends the answers and the contact to the lender as a lead, then
 * shows the server's message.
 */
public class LongFormLenderFragment extends Fragment {

    /**
     * Read from the arguments in onCreate; header, leadId, the disclaimer and the question list
     * all depend on it, so it must be set before onCreateView runs.
     */
    protected MortgageLenderModel lender;
    /**
     * The long form's answers; they go into the lead body first, so a contact answer or the
     * placement with the same key replaces them.
     */
    private HashMap<String, String> choices;
    /**
     * The one answer model handed to every question view and later to answersOf, tying the shown
     * fields to the collected answers.
     */
    private final LongFormUserAnswerModel contact = new LongFormUserAnswerModel();
    /**
     * Kept so that showMessage and the request callback can reach the layout after onCreateView
     * has returned.
     */
    private View view;

    public static LongFormLenderFragment newInstance(MortgageLenderModel lender, HashMap<String, String> choiceMap, String placement) {
        return withArguments(new LongFormLenderFragment(), lender, choiceMap, placement);
    }

    /**
     * Generic so that a subclass of this fragment gets the same three arguments and comes back
     * with its own type.
     */
    static <F extends LongFormLenderFragment> F withArguments(F fragment, MortgageLenderModel lender,
                                                              HashMap<String, String> choiceMap, String placement) {
        Bundle args = new Bundle();
        args.putParcelable("lender", lender);
        // A HashMap is Serializable; onCreate casts it back, hence the unchecked warning there.
        args.putSerializable("choices", choiceMap);
        // Not copied into a field: the submit click reads it from the arguments when the body is
        // built.
        args.putString("placement", placement);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so the fragment must be made through
        // newInstance or withArguments.
        lender = requireArguments().getParcelable("lender");
        choices = (HashMap<String, String>) requireArguments().getSerializable("choices");
    }

    /** The lender's name, license and rating. */
    protected String header() {
        LenderModel selected = lender.getSelectedLender();
        return getString(R.string.mortgage_lender_header, selected.getLenderName(), selected.getNmlsLicense(),
                selected.getRatings().getOverall(), selected.getReviewCount());
    }

    /** Where the lead goes: the lender's id. */
    protected String leadId() {
        return lender.getSelectedLender().getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        view = inflater.inflate(R.layout.fragment_long_form_lender, container, false);
        ((TextView) view.findViewById(R.id.lender_header)).setText(header());
        ((TextView) view.findViewById(R.id.lender_disclaimer)).setText(lender.getSubmitDisclaimer());
        final LinearLayout questions = view.findViewById(R.id.lender_contact_questions);
        // Views are added in the order of the lender's contact questions, the same list that
        // answersOf and check receive.
        for (MortgageQuestionModel question : lender.getContactFieldQuestions()) {
            questions.addView(LongFormFragment.questionView(requireContext(), question, contact, new Runnable() {
                @Override
                public void run() {
                }
            }));
        }
        view.findViewById(R.id.lender_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answers are read from the question views and the shared contact model at click
                // time, so later edits are picked up.
                LongFormUserAnswerModel checked = LongFormFragment.answersOf(questions, lender.getContactFieldQuestions(), contact);
                // A non-null result is the message to show; null means the request may go out.
                String problem = LongFormFragment.check(requireContext(), lender.getContactFieldQuestions(), checked, null);
                // On a failed check nothing is sent and the form stays as it is.
                if (problem != null) {
                    showMessage(problem);
                    return;
                }
                JsonMap body = new JsonMap();
                // Order matters: choices, then contact answers, then placement, each later put
                // overwriting an equal key.
                body.putAll(choices);
                body.putAll(checked.getAnswers());
                body.put("placement", requireArguments().getString("placement"));
                // Sends the body to the id from leadId(), which a subclass may change; the reply
                // arrives asynchronously.
                MortgageService.create().getMortgageLead(body, leadId()).enqueue(new ResponseCallback<MortgageLeadModel>() {
                    @Override
                    public void onSuccess(MortgageLeadModel lead) {
                        // The form is hidden only when the server returned a non-empty lead id;
                        // the server's message is shown either way.
                        if (!lead.getLeadId().isEmpty()) {
                            view.findViewById(R.id.lender_form).setVisibility(View.GONE);
                        }
                        showMessage(lead.getMessage());
                    }

                    @Override
                    public void onApiError(ApiError apiError) {
                        // API errors are handled as failures, so the user sees the same generic
                        // server error.
                        onFailure(apiError);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // getString needs an attached fragment, so a reply arriving after the
                        // fragment was removed shows nothing.
                        if (isAdded()) {
                            showMessage(getString(R.string.server_error));
                        }
                    }
                });
            }
        });
        return view;
    }

    /**
     * Each call replaces the previous text and makes the message area visible.
     */
    private void showMessage(String message) {
        TextView text = view.findViewById(R.id.lender_message);
        text.setText(message);
        text.setVisibility(View.VISIBLE);
    }
}
