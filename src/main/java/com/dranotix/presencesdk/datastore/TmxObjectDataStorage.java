package com.dranotix.presencesdk.datastore;

import android.content.Context;
import android.text.TextUtils;

import com.dranotix.presencesdk.datastore.file.FileHelper;
import com.dranotix.presencesdk.datastore.file.FileHelperImpl;
import com.dranotix.presencesdk.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * <p>
 * Generic storage of Java Objects to File. Uses Java serialize mechanism
 * to store objects to files.
 * 
 * Please note, that should be very careful with storing Java objects in the file system.
 * Avoid requests to write a huge arrays and data in unsafe Threads.
 * 
 * Make sure, that application is not starved of memory.
 * 
 */
public class TmxObjectDataStorage<E> {

	private static final String TAG = TmxObjectDataStorage.class.getSimpleName();
	
	private final FileHelper fileHelper;
	private Context mContext;

	public TmxObjectDataStorage(Context context) {
		mContext = context;
        fileHelper = new FileHelperImpl(context);
	}

	/**
	 * <p>
	 * Store newest data to a permanent file. Store as a Java file
	 * serialised data.
	 * Generics used for the method for to use different datatypes.
	 * 
	 * @param dataList
	 *            the object which needs to be stored in permanent file
	 * @param fileName
	 *            filename of the stored object         
	 * @return true if the object was written, false otherwise
	 */
	public boolean storeLatestDataToLocalFile(E dataList, String fileName) {
		FileOutputStream fos = null;
		ObjectOutputStream os = null;
		
		try {
			Log.d(TAG, "serialized filename to write: " + fileName);
			fos = fileHelper.getFileOutputStream(fileName);
			os = new ObjectOutputStream(fos);
			os.writeObject(dataList);
			Log.d(TAG, "wrote serialized filename : " + fileName);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "File not found: " + fileName, e);
			return false;
		} catch (InvalidClassException e) {
			Log.e(TAG, "Cache file has wrong class structure: " + fileName, e);
			return false;
		} catch (NotSerializableException e) {			
		    Log.e(TAG, "Cache file cannot be serialized:" + fileName,  e);
			return false;
		} catch (IOException e) {			
			Log.e(TAG, "Can't open file: " + fileName, e);
			return false;
		} finally {
			try {
			    // Closing the object stream first flushes its buffered bytes into fos. If the
			    // ObjectOutputStream constructor threw, os is still null and only fos gets closed.
			    if (os != null) {
			        os.close();
			    }
			    if (fos != null) {
			        fos.close();
			    }
			} catch (IOException e) {
				Log.e(TAG, "Can't close file: " + fileName, e);
			}
		}

		// Only reached when no exception was thrown, because every catch returns false first. A
		// failure while closing is only logged, so the method still returns true.
		return true;
	}

	/**
	 * <p>
	 * Read permanent file serialized Java objects. 
	 * 
	 * @param fileName
	 *            filename of the stored object 
	 * @return the previously serialized object from the permanent file, or null on failure
	 */
	public E getLatestKnownDataFromLocalFile(String fileName) {
		FileInputStream fis = null;
		ObjectInputStream is = null;
		// Null is returned both on any failure and when the stored object was itself null, so
		// callers cannot tell the two apart.
		E storedLists = null;

		try {
			Log.d(TAG, "serialized filename to read: " + fileName);
			fis = fileHelper.getFileInputStream(fileName);
			is = new ObjectInputStream(fis);
			// The cast is unchecked, so a file holding some other type is not caught here. It
			// surfaces as a ClassCastException where the caller uses the result.
			storedLists = (E) is.readObject();
			Log.d(TAG, "read serialized filename : " + fileName);
		} catch (FileNotFoundException ex) {
			Log.e(TAG, "File not found: " + fileName, ex);
			return null;
		} catch (InvalidClassException e) {
			Log.e(TAG, "Cache file has wrong class structure: " + fileName, e);
			return null;
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "Class not found" + fileName, e);
			return null;
		} catch (StreamCorruptedException e) {
			Log.e(TAG, "Stream is corrupted" + fileName, e);
			return null;
		} catch (OptionalDataException e) {
			Log.e(TAG, "primitive class found instead of object in cached object: " + fileName, e);
			return null;
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Error filling cache class: " + fileName, e);
			return null;
		} catch (IOException ex) {
			Log.e(TAG, "Can't open file: " + fileName, ex);
			return null;
		} catch (Exception e) {
			Log.e(TAG, "Other Exception: " + fileName, e);
			return null;
		} finally {
			Log.d(TAG, "FileName : " + fileName);
			try {
                if (is != null) {
                    is.close();
                }
                if (fis != null) {
                    fis.close();
                }
			} catch (IOException e) {
				Log.e(TAG, "Can't close file: " + fileName, e);
			}
		}

		return storedLists;
	}
	
	public void deleteFile(String path, String fileName) {
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
			Log.e(TAG, "Path or file name is empty or null.");
			return;
		}		
		// The file is resolved in the cache directory from getPDSKCachePath; path only has to be
		// non-empty.
		File file = new File(fileHelper.getPDSKCachePath(), fileName);
		try {
			// The boolean result is ignored, so a missing file passes silently.
			file.delete();
		} catch (SecurityException ex) {
			Log.e(TAG, "Failed to delete file: " + file.getAbsolutePath());
		}
	}

        public void deleteAllFiles() {
                File appDirectory = new File(fileHelper.getPDSKCachePath());
                deleteRecursive(appDirectory);
        }

        private void deleteRecursive(File fileOrDirectory) {

            // Children are deleted first because File.delete fails on a non-empty directory. The
            // cache directory itself is removed last.
            if (fileOrDirectory.isDirectory())
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);

                // A failed delete is not logged.
                if(fileOrDirectory.delete()){
                    Log.d(TAG, String.format("Deleting file: %s", fileOrDirectory.getName()));
                }
        }

}
