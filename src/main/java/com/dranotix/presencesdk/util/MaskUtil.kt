/*
 * Masks a member's email and id, and exposes the two masking rules for direct use. The member-info
 * method changes the object it is given rather than a copy and returns that same object.
 */
package com.dranotix.presencesdk.util

import android.content.Context
import com.dranotix.presencesdk.login.UserInfoManager

object MaskUtil {
    fun getMaskedMemberInfoIfNeeds(context: Context, memberInfo: UserInfoManager.MemberInfo): UserInfoManager.MemberInfo {

        // If either CommonUtils check passes, the info comes back untouched; otherwise email and
        // localId are overwritten in place, which the caller's reference also sees.
        if (CommonUtils.checkIfTmApp(context)) {
            // do nothing
        } else if (CommonUtils.checkIfLnApp(context)) {
            // do nothing
        } else {
            // update the values
            memberInfo.apply {
                this.email = maskEmailAddress(memberInfo.email)
                this.localId = maskMemberId(memberInfo.localId)
            }
        }

        return memberInfo
    }

    fun maskEmailAddress(email: String): String {
        val split = email.split("@")
        // Exactly one '@' is required, so "a@b@c" or an address without '@' gives "".
        if (split.size != 2)
            return ""

        val userName = split[0]
        val host = split[1]

        if (userName.isEmpty())
            return ""
        if (host.isEmpty())
            return ""

        return when {
            userName.length < 2 -> {
                "*@$host"
            }
            userName.length <= 6 -> {
                "${userName.first()}***${userName.last()}@$host"
            }
            else -> {
                // Names longer than 6 keep three characters at each end: "abcdefgh" becomes
                // "abc***fgh".
                val start = userName.substring(0, 3)
                val end = userName.substring(userName.length - 3)
                "$start***$end@$host"
            }
        }
    }

    fun maskMemberId(memberId: String): String {
        // Examples: "7" gives the constant "****1", "1234" gives "****34", "1234567" gives
        // "****4567". An id shorter than 8 takes the last-four branch even if it has a dot.
        return if (memberId.length < 2)
            "****1"
        else if (memberId.length <= 4)
            "****${memberId.substring(memberId.length - 2)}"
        else if (memberId.length < 8 || (memberId.length == 8 && !memberId.contains('.')))
            "****${memberId.substring(memberId.length - 4)}"
        else if (memberId.contains('.'))
            // Masks the text before the first dot and after the last one: "ab.cd.efgh" becomes
            // "****.cd.****". Ids longer than 8 without a dot keep four characters at each end:
            // "123456789" becomes "1234****6789".
            memberId.replaceBefore('.', "****").replaceAfterLast('.',"****")
        else
            "${memberId.substring(0, 4)}****${memberId.substring(memberId.length - 4)}"
    }
}
