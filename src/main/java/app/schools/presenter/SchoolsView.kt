/*
 * SchoolsPresenter sets the tab listener before it populates the categories, and then sends the
 * chosen category's schools on each tab selection.
 */
package app.schools.presenter

import app.schools.model.NeighborhoodSchool
import com.drarerio.android.ndp.SchoolCategory
import com.drarerio.android.ui.CustomIndicatorTabLayout

/**
 * What the schools module shows: a tab per school category and the schools of the chosen one.
 */
interface SchoolsView {
    fun setTabIndicatorListener(schoolsTabIndicatorListener: CustomIndicatorTabLayout.TabSelectionListener)

    fun showNeighborhoodSchool(neighborhoodSchool: NeighborhoodSchool)

    /**
     * Each tab's tag must be its SchoolCategory, because the presenter casts tab.tag back to one.
     */
    fun populateCategories(schoolCategories: List<SchoolCategory>, initialCategory: SchoolCategory)
}
