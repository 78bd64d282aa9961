/*
 * Every entry point builds an event object whose only effect, once sent, is one debug log line.
 * Event logs a name that its with-methods extend, and Builder logs the page, element, details,
 * category, listing and tracking info. ActionBuilder and PageTracker each wrap a private Builder
 * for older call styles. The many alias methods map onto the same few fields, so a later setter
 * overwrites an earlier one, and nothing is kept between events.
 */
package com.drarerio.core.analytics

import android.util.Log

/**
 * The app's analytics events. No analytics service is wired into this build: an event is
 * written to the log, nothing else.
 */
object Analytics {
    private const val TAG = "Analytics"

    /**
     * Returns the object itself, for Java callers that expect an instance.
     */
    @JvmStatic
    fun getInstance(): Analytics = this

    /** An event on a page ([page] of [siteSection], [subPage]); finish it with [Event.send]. */
    fun trackEvent(page: String, siteSection: String, subPage: String): Event = Event("$siteSection:$page:$subPage")

    /** An event of [trackEvent], with the class and screen it comes from. */
    class Event internal constructor(private var name: String) {
        // Each call appends to the name, so order matters: trackEvent("srp", "home",
        // "map").withClass(SearchFragment, "onResume") gives "home:srp:map from
        // SearchFragment.onResume".
        fun withClass(source: Class<*>, method: String): Event = apply { name += " from ${source.simpleName}.$method" }

        fun withActivity(activity: Class<*>): Event = apply { name += " on ${activity.simpleName}" }

        fun send() {
            Log.d(TAG, "event $name")
        }
    }

    /** Starts an event; finish it with [Builder.trackAction] or [Builder.trackInteraction]. */
    @JvmStatic
    fun builder(): Builder = Builder()

    /** Starts a page view; finish it with [Builder.send]. */
    @JvmStatic
    fun tracker(): Builder = Builder()

    /** The name a screen's state is tracked under: its class and the method that tracks it. */
    @JvmStatic
    fun getTrackingName(owner: Class<*>, method: String): String = "${owner.simpleName}.$method"

    @JvmStatic
    fun getTracker(): Tracker = Tracker()

    /** The older screens' page views: trackEvent(section, page, subpage), its state and screen. */
    class Tracker internal constructor() {
        fun trackEvent(siteSection: String, page: String, subPage: String?): Builder =
            Builder().page(siteSection, page, subPage)
    }

    /** Starts a page view; finish it with [Builder.track]. */
    @JvmStatic
    fun trackState(): Builder = Builder()

    /** An event in the form instance().state(state).event(name).send(). */
    @JvmStatic
    fun instance(): Builder = Builder()

    /**
     * One event: the page or state it happened on, the element it concerns, and its category.
     */
    class Builder internal constructor() : AnalyticsEvent {
        // All fields start null; send logs a null page, element, details or category as "null",
        // while a null listing or tracking info is left out.
        private var pageName: String? = null
        private var element: String? = null
        private var elementDetails: String? = null
        private var eventCategory: Int? = null
        // Chooses the label that plain send() logs: "state" by default, and "action" only when the
        // top-level trackAction() sets it.
        internal var kind = "state"
        private var listingId: String? = null
        private var trackingInfo: String? = null

        /** The page by an analytics state (an enum constant that names a screen). */
        fun state(state: Enum<*>): Builder = apply { pageName = state.name }

        fun page(siteSection: String, page: String, subPage: String?): Builder =
            pageName(AnalyticPageName(siteSection, page, subPage))

        // page, setPageName and setPage all come through here, so the logged page is the
        // AnalyticPageName's colon-joined string.
        fun pageName(name: AnalyticPageName): Builder = apply { pageName = name.toString() }

        // A null name leaves an empty part, so element("search", null) makes "search:";
        // setActivity, source and extraData write this same field, and the last of them wins.
        fun element(section: String, name: String?): Builder = apply { element = "$section:${name ?: ""}" }

        // withState, setCaller, stateOf, setProperty and withListingId all write elementDetails
        // too, so only the last one called is logged.
        fun elementDetails(details: String): Builder = apply { elementDetails = details }

        fun eventCategory(category: Int): Builder = apply { eventCategory = category }

        fun setPageName(siteSection: String, page: String, subPage: String?): Builder = page(siteSection, page, subPage)

        fun setCaller(caller: Class<*>, method: String): Builder = apply { elementDetails = "${caller.simpleName}.$method" }

        fun setActivity(activity: Class<*>): Builder = apply { element = activity.simpleName }

        fun withState(state: String): Builder = apply { elementDetails = state }

        fun withContext(activity: Class<*>): Builder = setActivity(activity)

        // Plain send uses kind, whereas track, trackInteraction and trackAction fix their own
        // label.
        override fun send() = send(kind)

        /** A page view. */
        fun track() = send("state")

        /** A user interaction (a tap, a swipe). */
        fun trackInteraction() = send("interaction")

        /** Something the app did or the user completed. */
        fun trackAction() = send("action")

        /** The state by the screen class and the method that reports it. */
        fun stateOf(screen: Class<*>, method: String): Builder = apply { elementDetails = "${screen.simpleName}.$method" }

        fun source(source: Class<*>): Builder = apply { element = source.simpleName }

        fun setPage(siteSection: String, page: String, subPage: String?): Builder = page(siteSection, page, subPage)

        fun setState(state: String): Builder = withState(state)

        fun setSourceClass(source: Class<*>): Builder = source(source)

        // A null listing clears listingId.
        fun setListing(listing: com.drarerio.javacore.model.SearchListingModel?): Builder = apply { listingId = listing?.propertyId }

        fun setTrackingInfo(info: String?): Builder = apply { trackingInfo = info }

        /** The page by the name of its analytics state. */
        fun state(state: String): Builder = apply { pageName = state }

        // event("save") sets element to "save:".
        fun event(name: String): Builder = element(name, null)

        fun withListingId(listingId: String): Builder = elementDetails(listingId)

        fun setSource(source: Class<*>): Builder = source(source)

        /** The home the event is about. */
        fun setProperty(listingKey: String): Builder = elementDetails(listingKey)

        fun trackingId(id: String?): Builder = setTrackingInfo(id)

        // The listing and info parts are added only when set, so listingId "123" appends "
        // listing=123" after the category.
        private fun send(kind: String) {
            Log.d(TAG, "$kind page=$pageName element=$element details=$elementDetails category=$eventCategory" +
                (listingId?.let { " listing=$it" } ?: "") + (trackingInfo?.let { " info=$it" } ?: ""))
        }
    }

    /** An action in the older screens' form: actionBuilder().setScreenState(state).setElement("section:name").track(). */
    @JvmStatic
    fun actionBuilder(): ActionBuilder = ActionBuilder()

    class ActionBuilder internal constructor() {
        // Each ActionBuilder owns a fresh Builder, so separate actions never share fields; its
        // state(name) writes elementDetails rather than the page.
        private val builder = Builder()

        fun setScreenState(state: Enum<*>): ActionBuilder = apply { builder.state(state) }

        // Splits at the first colon: "srp:save" gives section "srp" and name "save", "a:b:c" gives
        // "a" and "b:c", and "save" with no colon becomes "save:".
        fun setElement(element: String): ActionBuilder =
            apply { builder.element(element.substringBefore(':'), element.substringAfter(':', "")) }

        fun track() = builder.trackAction()

        /** The state by its name (see [createStateName]). */
        fun state(name: String): ActionBuilder = apply { builder.withState(name) }

        /** The action, as "section: what was done". */
        fun action(action: String): ActionBuilder = setElement(action)
    }

    /** The name a screen's state is tracked under: its class and the method that tracks it. */
    @JvmStatic
    fun createStateName(owner: Class<*>, method: String): String = getTrackingName(owner, method)

    /** Starts an action: actionTracker().state(name).action("section: what").track(). */
    @JvmStatic
    fun actionTracker(): ActionBuilder = ActionBuilder()

    /** Starts a page view: pageTracker().pageName(name).state(name).extraData(data).track(). */
    @JvmStatic
    fun pageTracker(): PageTracker = PageTracker()

    class PageTracker internal constructor() {
        // Each PageTracker owns a fresh Builder. extraData writes the map's toString into its
        // element under "extra", so {id=5} gives "extra:{id=5}", and a null map leaves the element
        // unset.
        private val builder = Builder()

        fun pageName(name: AnalyticPageName): PageTracker = apply { builder.pageName(name) }

        fun state(name: String): PageTracker = apply { builder.withState(name) }

        /** Data sent with the page view; null sends none. */
        fun extraData(data: Map<String, String>?): PageTracker = apply { data?.let { builder.element("extra", it.toString()) } }

        fun track() = builder.track()
    }

    /** The name a screen's state is tracked under (as getTrackingName). */
    @JvmStatic
    fun stateName(owner: Class<*>, method: String): String = getTrackingName(owner, method)

    /** Starts an action; finish it with [Builder.send]. */
    @JvmStatic
    fun trackAction(): Builder = Builder().apply { kind = "action" }
}
