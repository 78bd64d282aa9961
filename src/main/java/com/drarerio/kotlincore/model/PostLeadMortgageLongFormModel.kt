package com.drarerio.kotlincore.model

import postlead.PostLeadResultModel
import postlead.PostLeadTypes

/** The mortgage form page offered after a lead: its title and address. */
class PostLeadMortgageLongFormModel(val title: String?, val formUrl: String) :
    PostLeadResultModel(PostLeadTypes.MORTGAGE_LONG_FORM)
