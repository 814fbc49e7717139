/*
 * Saves one Java-serialized object of type E to a named file and reads it back, with file streams
 * opened through a FileHelper built from the given Context. Each store or load opens and closes
 * its own streams, and a failure is logged and reported as false or null, never thrown. Nothing
 * stops a caller from reading a file with a type other than the one written to it. Deletion builds
 * the path from the helper's cache path plus the file name.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;

import com.dranotix.presencesdk.datastore.file.FileHelper;
import com.dranotix.presencesdk.datastore.file.FileHelperImpl;
import com.dranotix.presencesdk.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p> This abstraction call serialized from an object to the local file storage.</p>
 */

class TmxLoginSdkDataStore<E> {

    private static final String TAG = TmxLoginSdkDataStore.class.getSimpleName();
    private final FileHelper fileHelper;
    private Context mContext;

    TmxLoginSdkDataStore(Context context) {
        mContext = context;
        fileHelper = new FileHelperImpl(context);
    }

    /**
     * Serialize the data input and store it on fileName
     *
     * @param dataToStore : Object to serialize
     * @param fileToStore : Filename to save the object
     * @return true if the object was written
     */
    public boolean storeLatestDataToLocalFile(E dataToStore, String fileToStore) {
        // A null object or null name writes nothing and gives false, so the caller cannot tell
        // this case apart from an I/O failure.
        if (dataToStore == null || fileToStore == null) {
            return false;
        }

        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        boolean dataSaved = false;

        try {
            Log.d(TAG, "serialized filename to write: " + fileToStore);
            fileOutputStream = fileHelper.getFileOutputStream(fileToStore);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(dataToStore);
            // The flag is set only once writeObject has returned, so an exception anywhere above
            // leaves the result false.
            dataSaved = true;
            Log.d(TAG, "wrote serialized filename : " + fileToStore);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + fileToStore);
        } catch (IOException e) {
            Log.e(TAG, "IOException : " + fileToStore);
        } finally {
            // Closing the object stream flushes its buffer and also closes the file stream under
            // it. The second close still matters when the ObjectOutputStream constructor threw
            // after the file was already opened.
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                // A failure to close is only logged and does not clear dataSaved, so the method
                // can return true even when closing fails.
                Log.e(TAG, "IOException closing file : " + fileToStore, e);
            }
        }
        return dataSaved;
    }


    /**
     * Deserialize an object from fileName
     *
     * @param fileToRetrieve : Filename to load
     * @return Object E, or null if it can't be read
     */
    public E getLatestKnownDataFromLocalFile(String fileToRetrieve) {
        E objFromFile = null;
        if (fileToRetrieve == null) {
            return null;
        }

        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            Log.d(TAG, "serialized filename to read: " + fileToRetrieve);
            fileInputStream = fileHelper.getFileInputStream(fileToRetrieve);
            objectInputStream = new ObjectInputStream(fileInputStream);
            // Because of erasure this cast is unchecked. An object of the wrong type only fails
            // with ClassCastException where the caller uses it, not here.
            objFromFile = (E) (objectInputStream.readObject());
            Log.d(TAG, "read serialized filename : " + fileToRetrieve);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "getLatestKnownDataFromLocalFile: File not found " + fileToRetrieve);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getLatestKnownDataFromLocalFile: Class not found" + fileToRetrieve);
        } catch (IOException e) {
            Log.e(TAG, "getLatestKnownDataFromLocalFile: Can't open file" + fileToRetrieve);
        } finally {
            Log.d(TAG, "FileName : " + fileToRetrieve);
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                // Once readObject has succeeded, a failure to close does not discard the object,
                // so it is still returned.
                Log.e(TAG, "getLatestKnownDataFromLocalFile: Can't close file" + fileToRetrieve);
            }

        }
        return objFromFile;
    }

    /**
     * Remove file
     *
     * @param fileName : Filename to remove
     */
    void removeDataAtFile(String fileName) {
        if (fileName == null) {
            return;
        }

        // The file is deleted by building its path, not through the helper's streams.
        String pathTofile = fileHelper.getPDSKCachePath();
        File fileToDelete = new File(pathTofile, fileName);
        // A missing file is only logged. The method returns nothing, so callers never learn
        // whether the delete worked.
        if (fileToDelete.exists()) {
            boolean isDeleted = fileToDelete.delete();
            if (!isDeleted) {
                Log.d(TAG, "failed to delete file: " + fileName);
            }
        } else {
            Log.d(TAG, "Did not delete file since it does not exist: " + fileName);
        }
    }
}
