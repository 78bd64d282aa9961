/*
 * Specializes the base contact-agent section for a standalone form. A BaseContactAgentPresenter
 * drives the send. The form's factory shows and hides its progress around the send and closes the
 * dialog on a result. Step and back navigation are delegated to the presenter.
 */
package com.drarerio.android.view.helper.pdp.contactagent

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.drarerio.android.R
import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.view.helper.pdp.contactagent.presenter.BaseContactAgentPresenter
import com.drarerio.android.view.helper.pdp.contactagent.presenter.BaseSectionPresenter
import contactfactories.StandaloneLeadFormFactory
import postlead.PostLeadResultModel

/**
 * The send section of a standalone lead form for a community's form ([formId], shown by its
 * [formTitle]): the lead closes the form's dialog once it is taken.
 */
class StandaloneLeadFormSection(
    private val factory: StandaloneLeadFormFactory,
    private val formId: String?,
    private val formTitle: String?,
    uiModel: ContactAgentUiModel,
    tracker: ContactAgentAnalyticTracker
) : BaseContactAgentSection(factory, uiModel, tracker) {

    override val presenter = BaseContactAgentPresenter(uiModel, tracker)

    override fun getSectionPresenter(): BaseSectionPresenter = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attached before the base setup; attaching at once hands the current request state to
        // handleRequestResult.
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
        formTitle?.let {
            view.findViewById<TextView>(R.id.request_info_button_description).apply {
                visibility = View.VISIBLE
                // With title "Tour" and id "7" the description reads "Tour (7)"; without an id it
                // is the title alone, and without a title the view keeps its layout visibility.
                text = if (formId != null) "$it ($formId)" else it
            }
        }
    }

    override fun showSubmitResult(postLeadResult: PostLeadResultModel?) {
        // The dialog is closed before the base class shows the result.
        factory.dismissDialog()
        super.showSubmitResult(postLeadResult)
    }

    override fun setStep(step: Int) = presenter.setStep(step)

    override fun onRetry() = factory.showProgress(View.GONE)

    override fun canNavigateBack() = presenter.canNavigateBack()

    override fun hideContent() = factory.showProgress(View.VISIBLE)
}
