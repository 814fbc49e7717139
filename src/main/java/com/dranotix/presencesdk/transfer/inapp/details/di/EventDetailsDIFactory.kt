/*
 * Builds the dependency graph for the in-app event details screen from one activity and one
 * network request queue. Every dependency is created eagerly as a property initializer, in
 * declaration order. The request queue is shared by the details API and the accept-ticket API. The
 * invites cache is passed to the accept-ticket repository. The graph ends in an EventDetailsScreen
 * that receives a view model, UI actions and flow actions.
 */
package com.dranotix.presencesdk.transfer.inapp.details.di

import androidx.lifecycle.ViewModelProvider
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.acceptticket.data.AcceptTicketRepositoryImpl
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.presencesdk.transfer.inapp.acceptticket.remote.AcceptTicketApiImpl
import com.dranotix.presencesdk.transfer.inapp.common.cache.InvitesCacheImpl
import com.dranotix.presencesdk.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.presencesdk.transfer.inapp.details.TransferInAppDetailsActivity
import com.dranotix.presencesdk.transfer.inapp.details.data.remote.EventDetailsRemote
import com.dranotix.presencesdk.transfer.inapp.details.data.repository.EventDetailsRepositoryImpl
import com.dranotix.presencesdk.transfer.inapp.details.domain.repository.EventDetailsRepository
import com.dranotix.presencesdk.transfer.inapp.details.presentation.EventDetailsViewModel
import com.dranotix.presencesdk.transfer.inapp.details.presentation.EventDetailsViewModelProviderFactory
import com.dranotix.presencesdk.transfer.inapp.details.remote.EventDetailsApi
import com.dranotix.presencesdk.transfer.inapp.details.ui.EventDetailsScreen
import com.dranotix.presencesdk.transfer.inapp.details.ui.interactions.EventDetailsFlowActions
import com.dranotix.presencesdk.transfer.inapp.details.ui.interactions.EventDetailsFlowActionsImpl
import com.dranotix.presencesdk.transfer.inapp.details.ui.interactions.EventDetailsUIActions
import com.dranotix.presencesdk.transfer.inapp.details.ui.interactions.EventDetailsUIActionsImpl

internal class EventDetailsDIFactory(
    activity: TransferInAppDetailsActivity,
    requestQueue: TmxNetworkRequestQueue
) {

    val remote: EventDetailsRemote = EventDetailsApi(activity, requestQueue)

    /**
     * Each factory instance creates its own InvitesCacheImpl, and it must be declared before
     * acceptTicketRepository, whose initializer reads it.
     */
    val cache: InvitesCache = InvitesCacheImpl()

    /**
     * This depends on remote being declared above it, because property initializers run top to
     * bottom.
     */
    val repository: EventDetailsRepository = EventDetailsRepositoryImpl(remote)

    val uiActions: EventDetailsUIActions = EventDetailsUIActionsImpl(activity)

    private val flowActions: EventDetailsFlowActions = EventDetailsFlowActionsImpl(activity)

    private val acceptTicketRepository: AcceptTicketRepository = AcceptTicketRepositoryImpl(
        AcceptTicketApiImpl(activity, requestQueue),
        cache
    )

    /**
     * Both use cases wrap the same acceptTicketRepository instance, so they work through one
     * repository and one cache.
     */
    private val acceptTicketUseCase = AcceptTicket(acceptTicketRepository)
    private val subscribeAcceptTicketUseCase = SubscribeAcceptTicket(acceptTicketRepository)

    /**
     * A ViewModelProvider scoped to the activity returns an EventDetailsViewModel already stored
     * for that activity, for example after a configuration change. In that case the provider
     * factory, and the use cases built in this instance, are used only when a new view model has
     * to be created.
     */
    val screenController = EventDetailsScreen(
        activity,
        ViewModelProvider(
            activity,
            EventDetailsViewModelProviderFactory(
                acceptTicketUseCase = acceptTicketUseCase,
                subscribeAcceptTicket = subscribeAcceptTicketUseCase
            )
        ).get(EventDetailsViewModel::class.java),
        uiActions,
        flowActions
    )
}
