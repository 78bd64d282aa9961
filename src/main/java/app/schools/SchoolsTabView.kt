/*
 * Builds and updates the Android views for the schools section. createView inflates the layout,
 * sets up a horizontal list backed by a SchoolsAdapter, finds the category tab bar and styles the
 * disclaimer text. The other methods are the SchoolsView calls a presenter makes: they add
 * category tabs, register tab-selection callbacks and push a neighborhood school into the adapter.
 * Each of them uses lateinit fields that only createView assigns, so calling any of them before
 * createView throws UninitializedPropertyAccessException.
 */
package app.schools

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.schools.model.NeighborhoodSchool
import app.schools.presenter.SchoolsView
import com.drarerio.android.R
import com.drarerio.android.map.maplayers.MapLayers
import com.drarerio.android.ndp.SchoolCategory
import com.drarerio.android.ndp.schools.adapter.SchoolsAdapter
import com.drarerio.android.ndp.schools.adapter.SpaceItemDecoration
import com.drarerio.android.ui.CustomIndicatorTabLayout

class SchoolsTabView: SchoolsView {
    private lateinit var recyclerView: RecyclerView
    private lateinit var schoolsContainer: View
    private lateinit var schoolsIndicatorTabLayout: CustomIndicatorTabLayout
    private lateinit var schoolsAdapter: SchoolsAdapter

    override fun setTabIndicatorListener(schoolsTabIndicatorListener: CustomIndicatorTabLayout.TabSelectionListener) {
        schoolsIndicatorTabLayout.addOnTabSelectedListener(schoolsTabIndicatorListener)
    }

    override fun showNeighborhoodSchool(neighborhoodSchool: NeighborhoodSchool) {
        // The adapter holds the school itself, so a full data-set change is signalled to rebind
        // the visible items.
        schoolsAdapter.neighborhoodSchool = neighborhoodSchool
        schoolsAdapter.notifyDataSetChanged()
    }

    override fun populateCategories(schoolCategories: List<SchoolCategory>, initialCategory: SchoolCategory) {
        schoolCategories.forEach { category ->
            val name = if (category.title.isNullOrBlank()) {
                category.type.name
            } else {
                category.title
            }

            val tab = schoolsIndicatorTabLayout.newTab().setText(name)
            // Each tab carries its category as its tag, so the category can be read back from the
            // tab later.
            tab.tag = category
            schoolsIndicatorTabLayout.addTab(tab)

            // This compares with SchoolCategory equality. If no category matches, no tab is
            // selected here. If several match, each is selected in turn and the last one stays
            // selected.
            if (category == initialCategory) {
                tab.select()
            }
        }
    }

    fun createView(container: ViewGroup, inflater: LayoutInflater): View {
        schoolsContainer = inflater.inflate(R.layout.ndp_schools, container, false)

        schoolsAdapter = SchoolsAdapter(inflater)
        recyclerView = schoolsContainer.findViewById<RecyclerView>(R.id.ndp_schools_recycler_view).also { recyclerView ->
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = schoolsAdapter
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)

            // A zero change duration removes the item-change animation when items are updated.
            recyclerView.itemAnimator?.changeDuration = 0L

            // Adds spacing between items, sized from the space_level_3 dimension converted to
            // pixels.
            recyclerView.addItemDecoration(SpaceItemDecoration(recyclerView.resources.getDimensionPixelSize(R.dimen.space_level_3)))
        }
        schoolsIndicatorTabLayout = schoolsContainer.findViewById(R.id.ndp_schools_nav_tabs)

        val disclaimer = schoolsContainer.findViewById<TextView>(R.id.local_info_school_footer_disclaimer_text)
        MapLayers.applyDisclaimerStyle(disclaimer)

        return schoolsContainer
    }
}
