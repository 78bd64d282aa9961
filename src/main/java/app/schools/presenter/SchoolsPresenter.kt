/*
 * The view must be attached before onDetailBound, which stores the grouped schools and then hands
 * the view a tab listener and the sorted categories. Later tab choices read the stored map through
 * that listener, so they show the schools of the latest detail that was bound.
 */
package app.schools.presenter

import app.schools.model.NeighborhoodSchool
import com.drarerio.android.ndp.DetailModel
import com.drarerio.android.ndp.SchoolCategory
import com.drarerio.android.ui.CustomIndicatorTabLayout

/**
 * Groups a place's schools by category: one tab each, in the order elementary, middle, high, the
 * first one chosen; choosing a tab shows the schools of its category.
 */
class SchoolsPresenter {
    private var view: SchoolsView? = null
    private var byCategory: Map<SchoolCategory, List<NeighborhoodSchool.School>> = emptyMap()

    /**
     * The listener reads tab.tag as a SchoolCategory. The view must therefore tag each tab with
     * its category, or the cast throws.
     */
    private val tabListener = object : CustomIndicatorTabLayout.TabSelectionListener {
        override fun onTabSelected(tab: CustomIndicatorTabLayout.TabItem) {
            val category = tab.tag as SchoolCategory
            // A category that has no entry in the map shows an empty list.
            view?.showNeighborhoodSchool(NeighborhoodSchool(category, byCategory[category].orEmpty()))
        }

        override fun onTabReselected(tab: CustomIndicatorTabLayout.TabItem) {}

        override fun onTabUnselected(tab: CustomIndicatorTabLayout.TabItem) {}
    }

    fun attachView(view: SchoolsView) {
        this.view = view
    }

    fun onDetailBound(detailModel: DetailModel) {
        // A detail with no schools info counts as a detail with no schools.
        val schools = detailModel.schoolsInfo?.schools.orEmpty()
        // The categories are sorted by their type value, which puts the keys in tab order and
        // makes the first key the initial tab.
        byCategory = schools.groupBy { it.category }.toSortedMap(compareBy { it.type })
        // The map is stored even without a view, but no tabs are made until onDetailBound runs
        // again with a view attached.
        val view = view ?: return
        // With no schools, no listener is set and no tabs are populated.
        if (byCategory.isEmpty()) return
        view.setTabIndicatorListener(tabListener)
        view.populateCategories(byCategory.keys.toList(), byCategory.keys.first())
    }
}
