/*
 * Plugs the schools section into the detail-page module system. It is shown only when the detail
 * model has a non-empty school list. createView builds a SchoolsTabView and attaches it to a
 * single presenter that lives as long as the module, and each later binding passes the DetailModel
 * to that presenter.
 */
package app.schools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.schools.presenter.SchoolsPresenter
import com.drarerio.android.module.BaseDetailModule
import com.drarerio.android.ndp.DetailModel

/**
 * This module is responsible for loading and displaying the Schools module
 */
class SchoolsModule : BaseDetailModule() {

    @Suppress("PrivatePropertyName")
    private val NDP_MODULE_TRACKING_NAME = "schools"

    private var presenter: SchoolsPresenter = SchoolsPresenter()

    /**
     * The cast throws ClassCastException if data is not a DetailModel.
     */
    override fun isAvailable(data: Any): Boolean = hasSchools(data as DetailModel)

    override fun onViewBound(view: View, data: Any, bundle: Bundle?) {
        bindDetail(view, data as DetailModel, bundle)
    }

    override fun createView(container: ViewGroup, inflater: LayoutInflater): View {
        // The view is attached to the presenter before its layout is inflated, so the presenter
        // briefly holds a view whose lateinit fields are still unset.
        return SchoolsTabView()
            .also { presenter.attachView(it) }
            .createView(container, inflater)
    }

    override fun trackingName(): String = NDP_MODULE_TRACKING_NAME

    /**
     * Binds a `DetailModel` to the schools view
     */
    fun bindDetail(view: View, detailModel: DetailModel, bundle: Bundle?) {
        // The base class binding runs before the presenter receives the model.
        super.onViewBound(view, detailModel, bundle)
        presenter.onDetailBound(detailModel)
    }

    /**
     * Returns true if there is school data
     */
    fun hasSchools(detailModel: DetailModel): Boolean =
        detailModel.schoolsInfo?.schools?.isNotEmpty() ?: false
}
