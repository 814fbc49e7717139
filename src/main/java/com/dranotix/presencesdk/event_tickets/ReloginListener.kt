/*
 * Responds to the outcome of a relogin started from the tickets screen and closes the screen when
 * the signed-in account may differ from the previous one. The previous backend and user are read
 * from the login API singleton. When no previous backend is recorded, neither callback closes the
 * screen.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.login.PresenceSimpleLoginListener
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.UserInfoManager

internal class ReloginListener(private val view: EventTicketsView) : PresenceSimpleLoginListener() {

    override fun onLoginSuccessful(backendName: TMLoginApi.BackendName, accessToken: String) {
        view.let {
            val tmLoginApi = TMLoginApi.getInstance(view)
            val previousBackend = tmLoginApi.mReloginPreviousBackend
            // With no previous backend recorded, a successful login leaves the screen open.
            if (previousBackend != null) {
                val userInfoMgr = UserInfoManager.getInstance(view)
                val memberInfoFromStorage =
                    userInfoMgr.getMemberInfoFromStorage(previousBackend)
                val newUser = memberInfoFromStorage?.email
                // Without a stored email for the previous backend, the new user cannot be matched,
                // so the screen closes.
                if (newUser == null) {
                    view.finish()
                } else {
                    val prevUser = tmLoginApi.mReloginPreviousUser
                    // For example, a stored email of b@x against a previous user of a@x closes the
                    // screen, and an identical email keeps it open.
                    if (newUser != prevUser) {
                        view.finish()
                    }
                }
            }
        }
    }

    override fun onLoginCancelled(backendName: TMLoginApi.BackendName) {
        view.let {
            val tmLoginApi = TMLoginApi.getInstance(view)
            if (tmLoginApi.mReloginPreviousBackend != null) { // Cancelling relogin can navigate back
                view.finish()
            }
        }
    }

    override fun onMemberUpdated(backendName: TMLoginApi.BackendName, member: UserInfoManager.MemberInfo?) {
        // We don't really care if member info is updated for relogin for this screen...
    }
}
