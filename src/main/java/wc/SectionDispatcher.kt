package wc

import views.BaseView

/** What the sections of a contact form reach one another through: their contact view. */
interface SectionDispatcher : BaseView
