/*
 * Chooses the follow-up screen after a lead result. It either adds a recommended-properties
 * fragment to the given FragmentManager or opens a mortgage form in a web view activity, with
 * tracking parameters added to the form's URL. The fragment's tag doubles as a guard, so while
 * that fragment is attached neither follow-up is shown again.
 */
package app.leads

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.activity.GenericWebViewActivity
import com.drarerio.android.fragment.RecommendedPropertiesFragment
import com.drarerio.android.fragment.WebViewFragment
import com.drarerio.kotlincore.model.PostLeadMortgageLongFormModel
import com.drarerio.kotlincore.model.PostLeadRecommendedPropertiesModel
import postlead.PostLeadResultModel
import postlead.PostLeadTypes
import com.drarerio.android.intents.IntentFactory
import ui.addFragment

object PostLeadNavigator {

    /**
     * Used both to add the recommended-properties fragment and to detect that it is already
     * showing.
     */
    private const val BLS_FRAGMENT_TAG = "RecommendedProperties"
    private const val MORTGAGE_ANALYTICS_PAGE_NAME = "mortgage"

    fun showLeadModel(model : PostLeadResultModel, fm : FragmentManager) {
        showLeadModelWithCallback(model, fm)
    }

    fun showLeadModelWithCallback(model: PostLeadResultModel, fm: FragmentManager, callback: (() -> Unit)? = null) {

        if (!hasRecommendedProperties(fm)) {
            if (PostLeadTypes.isRecommendedProperties(model)) {
                showRecommendedProperties(model, fm)
            } else if (PostLeadTypes.isMortgageForm(model)) {
                openMortgageForm(model)
            }
        }

        // Runs whether or not anything was shown, including when the guard skipped both branches.
        callback?.invoke()
    }

    private fun showRecommendedProperties(model: PostLeadResultModel, fm: FragmentManager) {
        // The cast relies on PostLeadTypes having classified the model; a model of any other type
        // throws ClassCastException here.
        val recommendedPropertiesModel = model as PostLeadRecommendedPropertiesModel
        val titleRecommendedProperties = recommendedPropertiesModel.title
        val items = recommendedPropertiesModel.properties
        // An empty property list shows nothing.
        if (items.size > 0) {
            val fragment = RecommendedPropertiesFragment.newInstance(items, titleRecommendedProperties)
            addFragment(fm, fragment, BLS_FRAGMENT_TAG)
        }
    }

    private fun openMortgageForm(model: PostLeadResultModel) {
        val mortgageModel = model as PostLeadMortgageLongFormModel
        val title = mortgageModel.title
        val formLink = mortgageModel.formUrl
        val uriWithParam = Uri.parse(formLink).buildUpon()
                .appendQueryParameter("fromApp", "true")
        val pageName = WebViewFragment.createAnalyticPageName(MORTGAGE_ANALYTICS_PAGE_NAME, title)

        val url = buildPostLeadUrl(uriWithParam, pageName.formattedName)

        val data = WebViewFragment.WebViewData()
        data.title = title
        data.url = url

        data.analyticPageName = pageName

        val context = DrarerioApplication.instance().applicationContext
        val intent = GenericWebViewActivity.createIntent(context, data)
        // Needed because the activity is started from the application context rather than from an
        // Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun hasRecommendedProperties(fm : FragmentManager) = fm.findFragmentByTag(BLS_FRAGMENT_TAG) != null

    // Inserts the tracking parameters before the URL fragment, if there is one.
    private fun buildPostLeadUrl(uriBuilder: Uri.Builder, analyticName: String): String {
        val uri = uriBuilder.build()
        var url = uri.toString()
        // Splitting on '#' separates any URL fragment. For example, form?fromApp=true#step2 gives
        // [form?fromApp=true, step2], and the tracking strings are appended to the first piece.
        val highlight = url.split(Regex("#")).toTypedArray()

        val linkName = analyticName + "|" + "postLead"
        val finalUrl = StringBuilder(highlight[0])
        finalUrl.append(IntentFactory.trackingParameters())
        finalUrl.append(IntentFactory.linkNameParameter(linkName))
        finalUrl.append(IntentFactory.linkNameSuffix(linkName))

        // The fragment is restored only when the split gives exactly two pieces; a URL without '#'
        // comes back with just the appended parameters.
        if (highlight.size == 2) {
            finalUrl.append("#")
            finalUrl.append(highlight[1])
        }

        url = finalUrl.toString()
        return url
    }
}
