/*
 * Copies SDK cache files once per cache version. migrate reads a version counter from the app's
 * private preferences, which are named after the package. While the counter is still 0, it copies
 * everything under the app files directory into the SDK cache directory and then stores version 1,
 * so later calls do nothing.
 */
package com.dranotix.presencesdk.datastore.file

import android.content.Context
import android.content.SharedPreferences

import java.io.File
import java.io.IOException

/*
Copies any files from the old location into the SDK cache directory, once per cache version
 */

class CacheMigrationImpl: CacheMigration {

    override fun migrate(context: Context){
        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val cacheVersion = preferences.getInt("psdk_cache_version",0)

        if(cacheVersion == 0){
            migrateToVersionOne(context,preferences)
        }
    }

    private fun migrateToVersionOne(context: Context, preferences: SharedPreferences){
        val fileHelper = FileHelperImpl(context)

        val oldPath = context.filesDir.path
        val newPath = fileHelper.getPDSKCachePath()

        val oldDirecotry = File(oldPath)
        val newDirectory = File(newPath)
        try {
            fileHelper.copyDirectory(oldDirecotry,newDirectory)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The version is written even when the copy threw, so the copy is attempted at most once.
        val editor = preferences.edit()
        editor.putInt("psdk_cache_version",1)
        editor.apply()
    }
}
