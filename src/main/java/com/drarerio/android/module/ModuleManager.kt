/*
 * Drives a list of modules through binding and the host's lifecycle. bind sets up each module,
 * adds its view and brings it up to the host's current state. The observer callbacks then pass
 * each event to every module by type: BaseModule gets start and stop, ModuleLifecycle resume and
 * pause, NewBaseModule destroy. clear tears everything down early.
 */
package com.drarerio.android.module

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.drarerio.android.ui.RequestInfoButton
import com.drarerio.android.view.helper.pdp.contactagent.AbstractRequestInfoFragment
import com.drarerio.android.view.helper.requestinfo.RequestInfoButtonHolder

/**
 * Binds modules into a container of a host: each gets the host, is created, adds its view, and
 * then follows the host's lifecycle (start, resume, pause, stop) until it is cleared.
 */
class ModuleManager(private val host: ModuleHost, private val savedInstanceState: Bundle?) : DefaultLifecycleObserver {

    private val modules = ArrayList<ViewModule>()

    init {
        // Registering replays events up to the current state, but the list is still empty then, so
        // no module is called.
        host.lifecycle.addObserver(this)
    }

    fun addModules(modules: List<ViewModule>, container: ViewGroup) {
        bind(modules, container)
    }

    /** Binds the modules in order into the container; returns those bound. */
    fun bind(modules: List<ViewModule>, container: ViewGroup): List<ViewModule> {
        val inflater = LayoutInflater.from(container.context)
        // Read once before the loop; a module bound while the host is resumed gets onStart and
        // then onResume right after its view is added, matching modules bound earlier.
        val state = host.lifecycle.currentState
        for (module in modules) {
            if (module is BaseModule) {
                module.setModuleHost(host)
                // Host and saved state are set before onCreate, so onCreate can use the host and
                // createView sees the saved bundle.
                module.restoreState(savedInstanceState)
                module.onCreate()
            }
            // BaseModule extends NewBaseModule, a ModuleCardView, so it always takes createView;
            // the other branch serves plain ViewModules.
            val view = if (module is ModuleCardView) {
                module.createView(container, inflater)
            } else {
                module.onCreateView(inflater, container, savedInstanceState)?.also { module.onViewCreated(it, savedInstanceState) }
            }
            // A module without a view is still kept and still gets lifecycle calls.
            view?.let { container.addView(it) }
            this.modules.add(module)
            if (state.isAtLeast(Lifecycle.State.STARTED)) (module as? BaseModule)?.onStart()
            if (state.isAtLeast(Lifecycle.State.RESUMED)) (module as? ModuleLifecycle)?.onResume()
        }
        // Returns the list it was given, since every module is kept whether or not it made a view.
        return modules
    }

    /** Stops the modules and takes their views out of the container. */
    fun clear(container: ViewGroup?) {
        // Removed first so that no lifecycle event reaches the modules during or after teardown.
        host.lifecycle.removeObserver(this)
        // Modules get onStop only if they were started, keeping the lifecycle's order of stop
        // before destroy.
        if (host.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            modules.forEach { (it as? BaseModule)?.onStop() }
        }
        modules.forEach { (it as? NewBaseModule)?.onDestroy() }
        modules.clear()
        // Removes every child of the container, not only the modules' views.
        container?.removeAllViews()
    }

    /** The request button of the first module that shows one. */
    fun getRequestInfoButton(): RequestInfoButton? = modules.firstNotNullOfOrNull {
        (it as? RequestInfoButtonHolder)?.requestInfoButton ?: (it as? AbstractRequestInfoFragment)?.requestInfoButton
    }

    override fun onStart(owner: LifecycleOwner) {
        modules.forEach { (it as? BaseModule)?.onStart() }
    }

    override fun onResume(owner: LifecycleOwner) {
        modules.forEach { (it as? ModuleLifecycle)?.onResume() }
    }

    override fun onPause(owner: LifecycleOwner) {
        modules.forEach { (it as? ModuleLifecycle)?.onPause() }
    }

    override fun onStop(owner: LifecycleOwner) {
        modules.forEach { (it as? BaseModule)?.onStop() }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // ON_STOP has already come by this point, so only destroy is called here.
        modules.forEach { (it as? NewBaseModule)?.onDestroy() }
        modules.clear()
    }
}
