/*
 * Assembles the invites feature by hand: network clients and an in-memory cache feed repositories,
 * repositories feed use cases, and the use cases go into a factory for the fragment-scoped view
 * model. The invites repository and the accept-ticket repository share one cache instance, so an
 * accepted ticket and the invite list see the same stored state. The view model and the fragment's
 * actions are then handed to a screen controller. View holders built here send their item taps
 * back into that controller.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.di

import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.dranotix.presencesdk.eventlist.TmxEventListView
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.acceptticket.data.AcceptTicketRepositoryImpl
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.presencesdk.transfer.inapp.acceptticket.remote.AcceptTicketApiImpl
import com.dranotix.presencesdk.transfer.inapp.common.cache.InvitesCacheImpl
import com.dranotix.presencesdk.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.presencesdk.transfer.inapp.details.data.remote.EventDetailsRemote
import com.dranotix.presencesdk.transfer.inapp.details.data.repository.EventDetailsRepositoryImpl
import com.dranotix.presencesdk.transfer.inapp.details.domain.interactors.GetEventDetails
import com.dranotix.presencesdk.transfer.inapp.details.domain.repository.EventDetailsRepository
import com.dranotix.presencesdk.transfer.inapp.details.remote.EventDetailsApi
import com.dranotix.presencesdk.transfer.inapp.invites.data.InvitesRepositoryImpl
import com.dranotix.presencesdk.transfer.inapp.invites.data.remote.InvitesRemote
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.AreInvitesBeingAccepted
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.GetInvites
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.RemoveInvite
import com.dranotix.presencesdk.transfer.inapp.invites.domain.repository.InvitesRepository
import com.dranotix.presencesdk.transfer.inapp.invites.presentation.InvitesViewModel
import com.dranotix.presencesdk.transfer.inapp.invites.presentation.InvitesViewModelProviderFactory
import com.dranotix.presencesdk.transfer.inapp.invites.remote.api.InvitesApi
import com.dranotix.presencesdk.transfer.inapp.invites.ui.InvitesScreen
import com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions.InvitesFlowActions
import com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions.InvitesFlowActionsImpl
import com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions.InvitesUIActions
import com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions.InvitesUIActionsImpl
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteViewCallback
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InvitesViewHolder

/**
 * Every dependency is created at construction time, so the fragment must already have a context
 * and a view lifecycle when this class is built.
 */
internal class InvitesDIFactory(fragment: TmxEventListView, requestQueue: TmxNetworkRequestQueue) {

    val api: InvitesRemote = InvitesApi(fragment.requireContext(), requestQueue)

    /**
     * This single instance is passed both to the invites repository and to the accept-ticket
     * repository below, so writes from either are visible to the other.
     */
    val cache: InvitesCache = InvitesCacheImpl()

    val repository: InvitesRepository = InvitesRepositoryImpl(api, cache)

    val viewModel: InvitesViewModel

    val screenController: InvitesScreen

    private val uiActions: InvitesUIActions = InvitesUIActionsImpl(fragment)

    private val flowActions: InvitesFlowActions = InvitesFlowActionsImpl(fragment)

    /**
     * The config manager is read through its context-based singleton accessor rather than created
     * here.
     */
    private val getInvitesUseCase: GetInvites =
        GetInvites(repository, ConfigManager.getInstance(fragment.requireContext()))

    private val removeInviteUseCase: RemoveInvite = RemoveInvite(repository)

    private val areInvitesBeignAcceptedUseCase: AreInvitesBeingAccepted =
        AreInvitesBeingAccepted(repository)

    private val eventDetailsRemote: EventDetailsRemote =
        EventDetailsApi(fragment.requireContext(), requestQueue)

    private val eventDetailsRepository: EventDetailsRepository =
        EventDetailsRepositoryImpl(eventDetailsRemote)

    private val eventDetailsUseCase: GetEventDetails = GetEventDetails(eventDetailsRepository)

    /**
     * The accept-ticket API gets the same request queue as the other remotes, and the repository
     * reuses the shared invites cache.
     */
    private val acceptTicketRepository: AcceptTicketRepository =
        AcceptTicketRepositoryImpl(
            AcceptTicketApiImpl(fragment.requireContext(), requestQueue),
            cache
        )

    private val acceptTicketUseCase: AcceptTicket = AcceptTicket(acceptTicketRepository)

    private val subscribeAcceptTicketUseCase: SubscribeAcceptTicket =
        SubscribeAcceptTicket(acceptTicketRepository)

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below the use-case properties; if moved above them, the factory would receive nulls.
     */
    init {
        // ViewModelProvider returns any InvitesViewModel already in the fragment's store, so the
        // factory and these use cases are only consumed when no instance exists yet.
        viewModel = ViewModelProvider(
            fragment,
            InvitesViewModelProviderFactory(
                getInvitesUseCase,
                removeInviteUseCase,
                areInvitesBeignAcceptedUseCase,
                eventDetailsUseCase,
                acceptTicketUseCase,
                subscribeAcceptTicketUseCase
            )
        )[InvitesViewModel::class.java]

        // The controller observes through the fragment's view lifecycle, not the fragment itself,
        // so observers stop when the view is destroyed.
        screenController =
            InvitesScreen(fragment.viewLifecycleOwner, viewModel, uiActions, flowActions)
    }

    /**
     * The holder gets a callback that routes its tap events to the screen controller.
     */
    fun newViewHolder(v: View): InvitesViewHolder {
        return InvitesViewHolder(v, object : InviteViewCallback {

            // The getter builds a new lambda on each read, and it always reads the current
            // screenController. A details tap passes the item's event id, invite id and sender
            // name.
            override val onDetails: (InviteItem) -> Unit
                get() = { screenController.loadDetails(it.eventId, it.inviteId, it.senderName) }

            // Only the invite id is forwarded for acceptance.
            override val onAccept: (InviteItem) -> Unit
                get() = { screenController.acceptInvite(it.inviteId) }
        })
    }
}
