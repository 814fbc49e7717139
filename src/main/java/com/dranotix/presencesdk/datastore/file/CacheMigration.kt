package com.dranotix.presencesdk.datastore.file

import android.content.Context

/** Moves cache files of an older SDK layout to the current one. */
interface CacheMigration {
    fun migrate(context: Context)
}
