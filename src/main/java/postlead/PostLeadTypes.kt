/*
 * Names the two post-lead result types and tests a result by its class, so a result's type string
 * is not consulted by these checks.
 */
package postlead

import com.drarerio.kotlincore.model.PostLeadMortgageLongFormModel
import com.drarerio.kotlincore.model.PostLeadRecommendedPropertiesModel

/**
 * The kinds of post-lead results that the app follows.
 */
object PostLeadTypes {
    const val RECOMMENDED_PROPERTIES = "RECOMMENDED_PROPERTIES"
    const val MORTGAGE_LONG_FORM = "MORTGAGE_LONG_FORM"

    fun isRecommendedProperties(model: PostLeadResultModel) = model is PostLeadRecommendedPropertiesModel

    fun isMortgageForm(model: PostLeadResultModel) = model is PostLeadMortgageLongFormModel
}
