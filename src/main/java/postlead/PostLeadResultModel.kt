package postlead

/**
 * What follows a sent lead, as the server answers it: a list of homes to recommend
 * (PostLeadRecommendedPropertiesModel) or a form page to open (PostLeadMortgageLongFormModel).
 */
abstract class PostLeadResultModel(val type: String) : java.io.Serializable
