/*
 * Gives file access inside a fixed subdirectory of the app's files directory and copies directory
 * trees into it. Both stream getters build the same path with getPDSKCachePath, create that
 * directory first and open a file in it by name. copyDirectory walks a source tree, recursing
 * through copyFileOrDirectory for subdirectories and streaming plain files through copyFile.
 */
package com.dranotix.presencesdk.datastore.file

import android.content.Context

import com.dranotix.presencesdk.util.Log

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class FileHelperImpl(val context: Context): FileHelper {

    override fun getFileInputStream(fileName: String): FileInputStream {
        val fileDirectory = getPDSKCachePath()
        // mkdirs also creates missing parents, but opening a file that does not exist for reading
        // still throws FileNotFoundException.
        File(fileDirectory).mkdirs()
        val file = File(fileDirectory, fileName)
        return file.inputStream()
    }

    override fun getFileOutputStream(fileName: String): FileOutputStream {
        val fileDirectory = getPDSKCachePath()
        File(fileDirectory).mkdirs()
        val file = File(fileDirectory, fileName)
        return file.outputStream()
    }

    override fun getPDSKCachePath(): String{
        return String.format(
            "%s/%s", context.filesDir,
            "presence_sdk_cache"
        )
    }

    override fun copyDirectory( sourceDirectory: File, destinationDirectory: File){

        if (!destinationDirectory.exists()) {
            // mkdir creates only the last path level, which is enough when recursing below a
            // destination that already exists.
            destinationDirectory.mkdir()
        }
        // list returns null when the source is not a readable directory, and then nothing is
        // copied.
        sourceDirectory.list()?.forEach { fileOrDirectory ->
            Log.d("copy", "copying $fileOrDirectory")
            // Skip the cache directory itself, which lives inside the source directory
            if(fileOrDirectory != "presence_sdk_cache"){
                 copyFileOrDirectory(
                    File(sourceDirectory, fileOrDirectory),
                    File(destinationDirectory, fileOrDirectory)
                )
            }
        }
    }

    private fun copyFileOrDirectory(source: File, destination: File) {
        if (source.isDirectory) {
            copyDirectory(source, destination)
        } else {
            copyFile(source, destination)
        }

    }

    private fun copyFile(sourceFile: File, destinationFile: File) {
        FileInputStream(sourceFile).use { input ->
            FileOutputStream(destinationFile).use { output ->
                val buf = ByteArray(1024)
                var length: Int
                // read returns -1 at end of stream, and the loop copies up to 1024 bytes per pass
                // until then.
                while (input.read(buf).also { length = it } > 0) {
                    output.write(buf, 0, length)
                }
            }
        }
    }
}
