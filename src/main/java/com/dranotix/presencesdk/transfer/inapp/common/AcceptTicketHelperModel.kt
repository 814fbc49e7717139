package com.dranotix.presencesdk.transfer.inapp.common

/**
 * One accept event of an invite: which invite, and whether it is still loading or done.
 */
data class AcceptTicketHelperModel(val inviteId: String, val loadingType: LoadingType) {
    enum class LoadingType { LOADING, DONE }
}
