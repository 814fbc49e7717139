/*
 * Holds a customer's reference number and name parts, and builds an uppercase display name from
 * them.
 */
package com.dranotix.presencesdk.event_tickets

data class TMXCustomerData(
    val customerReferenceNumber: String?,
    val customerDisplayName: CustomerDisplayName?
) {
    data class CustomerDisplayName(
        val title: String?,
        val name: String?,
        val surname: String?
    ) {
        fun getDisplayName(): String {
            val formattedTitle = if (title.isNullOrBlank()) "" else title.uppercase() + ". "
            val formattedName = name?.uppercase() ?: ""
            val formattedSurname = surname?.uppercase() ?: ""
            // For example, title "mr", name "Ann" and a null surname give "MR. ANN ". A blank
            // title is dropped, but the space between name and surname is always kept.
            return "$formattedTitle$formattedName $formattedSurname"
        }
    }
}
