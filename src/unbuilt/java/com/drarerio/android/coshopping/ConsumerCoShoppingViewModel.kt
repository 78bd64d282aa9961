/*
 * Runs co-shopping queries and mutations for a consumer as coroutines in the view model scope, and
 * keeps every launched job in one list. Both delegates receive the same launcher from the init
 * block, so their requests share that list and can cancel each other. By default a new query or
 * mutation cancels the running jobs first. Inside runWithRetainedJobs, running jobs are left
 * alone. A plain request is dropped while any tracked job is still active. Observers read the
 * delegates' LiveData through the getters.
 */
package com.drarerio.android.coshopping

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.drarerio.core.user.UserManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConsumerCoShoppingViewModel(
    private val coShoppingRepository: CoShoppingRepository = CoShoppingRepositoryImpl(),
    private val drarerioUser: UserManager = UserManager.getInstance()!!,
    private val consumerCoShoppingQueryDelegate: ConsumerCoShoppingQueryDelegate = ConsumerCoShoppingQueryDelegate(coShoppingRepository),
    private val consumerCoShoppingMutationDelegate: ConsumerCoShoppingMutationDelegate = ConsumerCoShoppingMutationDelegate(coShoppingRepository)
) : CoShoppingViewModel(consumerCoShoppingQueryDelegate, consumerCoShoppingMutationDelegate) {

    /**
     * True only while runWithRetainedJobs runs its block, so launchQuery and launchMutation skip
     * cancelling during that time.
     */
    private var shouldRetainOngoingJobs = false

    init {
        // This single instance is passed to both delegates, so any request either of them launches
        // goes through the same job list.
        val requestLauncher = object : CoShoppingRequestLauncher {
            override fun onQuery(block: suspend () -> Unit) {
                launchQuery(block)
            }

            override fun onMutation(block: suspend () -> Unit) {
                launchMutation(block)
            }

            // Only launched while no other request is active.
            override fun onRequest(block: suspend () -> Unit) {
                // If a query launched earlier is still running, this block is discarded, not
                // queued. It runs only when every tracked job has finished or been cancelled.
                if (!hasActiveJobs()) {
                    launchJob { block() }
                }
            }
        }
        consumerCoShoppingQueryDelegate.setRequestLauncher(requestLauncher)
        consumerCoShoppingMutationDelegate.setRequestLauncher(requestLauncher)
    }

    /**
     * Current CoShopping requests.
     */
    private val coShoppingRequestJobs: MutableList<Job> = mutableListOf()

    /**
     * Launches a [ConsumerCoShoppingQueryDelegate] query. Ongoing jobs are cancelled first unless they are
     * being retained.
     */
    private fun launchQuery(query: suspend () -> Unit) {
        if (!shouldRetainOngoingJobs) {
            cancelOngoingJobs()
        }
        launchJob { query() }
    }

    /**
     * Launches a [ConsumerCoShoppingMutationDelegate] mutation. Ongoing jobs are cancelled first unless they are
     * being retained. When the user is logged out, the unknown state is posted instead.
     */
    private fun launchMutation(mutation: suspend () -> Unit) {
        if (!shouldRetainOngoingJobs) {
            cancelOngoingJobs()
        }
        // Cancelling happens before the login check, so a mutation made while logged out still
        // stops running jobs and then only resets the outputs.
        when (drarerioUser.isLoggedIn()) {
            false -> postUnknownState()
            else -> launchJob { mutation() }
        }
    }

    /**
     * Cancels ongoing CoShopping requests.
     */
    private fun cancelOngoingJobs() {
        // onEach returns the list itself, so clear also removes jobs that had already finished.
        coShoppingRequestJobs.onEach { job ->
            if (job.isActive) {
                job.cancel()
            }
        }.clear()
    }

    /**
     * Checks if there are active CoShopping requests.
     */
    private fun hasActiveJobs(): Boolean {
        return coShoppingRequestJobs.any { it.isActive }
    }

    /**
     * Launches a CoShopping request.
     */
    private fun launchJob(request: suspend () -> Unit) {
        val job = viewModelScope.launch {
            request()
        }
        // Finished jobs stay in the list until the next cancelOngoingJobs, which is why
        // hasActiveJobs checks isActive instead of whether the list is empty.
        coShoppingRequestJobs.add(job)
    }

    /**
     * Posts a default unknown state for CoShoppingStates.
     */
    private fun postUnknownState() {
        val unknownState = CoShoppingState.UNKNOWN
        val unknownRole = CoShoppingRole.UNKNOWN
        // Resets invitation information, invitation status, consumer status and status information
        // to UNKNOWN placeholders. shoppingState is left unchanged.
        consumerCoShoppingQueryDelegate.invitationInformation.setValue(
            CoShoppingInvitationInformation(unknownState, unknownRole, "")
        )
        consumerCoShoppingQueryDelegate.invitationStatus.setValue(unknownState)

        consumerCoShoppingQueryDelegate.consumerStatus.setValue(ConsumerStatus.UNKNOWN)
        consumerCoShoppingMutationDelegate.statusInformation.setValue(
            CoShoppingStatusInformation(
                unknownState,
                unknownRole,
                false,
                "",
                ""
            )
        )
    }

    // region Queries
    override fun getShoppingState(): LiveData<CoShoppingState> {
        // The getters return the delegates' own LiveData objects, so observers see each value the
        // delegates set.
        return consumerCoShoppingQueryDelegate.shoppingState
    }

    override fun getInvitationInformation(): LiveData<CoShoppingInvitationInformation?> {
        return consumerCoShoppingQueryDelegate.invitationInformation
    }

    override fun getConsumerStatus(): LiveData<ConsumerStatus> {
        return consumerCoShoppingQueryDelegate.consumerStatus
    }

    override fun getInvitationStatus(): LiveData<CoShoppingState> {
        return consumerCoShoppingQueryDelegate.invitationStatus
    }
    // endregion

    // region Mutations
    override fun getStatusInformation(): LiveData<CoShoppingStatusInformation> {
        return consumerCoShoppingMutationDelegate.statusInformation
    }
    // endregion

    override fun runWithRetainedJobs(block: CoShoppingViewModel.() -> Unit) {
        // For example, a query followed by a mutation inside the block both keep running. The flag
        // only covers the synchronous launch calls; the coroutines continue after it is reset.
        shouldRetainOngoingJobs = true
        block(this)
        shouldRetainOngoingJobs = false
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the tracked jobs and empties the list when the view model is cleared.
        cancelOngoingJobs()
    }
}
