package com.dranotix.presencesdk.datastore.file

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/** Opens the SDK's cache files, by name, in its cache folder. */
interface FileHelper {
    fun getFileInputStream(fileName: String): FileInputStream

    fun getFileOutputStream(fileName: String): FileOutputStream

    fun getPDSKCachePath(): String

    fun copyDirectory(sourceDirectory: File, destinationDirectory: File)
}
