package com.dranotix.presencesdk.datastore;

import android.content.Context;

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
import java.util.List;

/**
 * File Storage helper to persist generic lists to local files.
 * Used to store/retrieve objects to/from the local file system, specifically lists.
 */
public class TmxListDataStorage<E> {

  private static final String TAG = TmxListDataStorage.class.getSimpleName();

  private Context mContext;
  private Class<?> elementClass;
  private final FileHelper fileHelper;

  public TmxListDataStorage(Context context, Class<?> elementClass) {
    mContext = context;
    this.elementClass = elementClass;
    fileHelper = new FileHelperImpl(mContext);
  }

  /**
   * Writes the data to local storage for later reads
   *
   * @param dataList list of data
   * @param fileName name of file
   * @return true if success
   */
  public synchronized boolean storeLatestDataToLocalFile(List<E> dataList, String fileName) {
    // Serialize the list to local storage

    ObjectOutputStream os = null;
    FileOutputStream fos = null;

    try {
      Log.d(TAG, "serialized filename to write: " + fileName);
      fos = fileHelper.getFileOutputStream(fileName);
      os = new ObjectOutputStream(fos);
      os.writeObject(dataList);
      Log.d(TAG, "wrote serialized filename : " + fileName);
      return true;
    } catch (FileNotFoundException e) {
      Log.e(TAG, "File not found: " + fileName);
    } catch (InvalidClassException e) {
      Log.e(TAG, "Serializing class is wrong: " + fileName);
    } catch (NotSerializableException nse) {
      Log.e(TAG, "Cache file cannot be serialized:" + fileName);
    } catch (IOException e) {
      Log.e(TAG, "Can't open file: " + fileName);
    } finally {
      // The object stream is closed first so its buffered data is flushed into the file stream. A
      // close failure is only logged, and a successful write still returns true.
      try {
        if (os != null) {
          os.close();
        }
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
        Log.e(TAG, "Can't close file: " + fileName);
      }
    }
    return false;
  }

  /**
   * Reads the data from local storage previously saved
   *
   * @param fileName name of file
   * @return list of data or null if can't read, empty or of the wrong element class
   */
  @SuppressWarnings("unchecked")
  public List<E> getLatestKnownDataFromLocalFile(String fileName) {
    // De-serialize the list from local storage
    ObjectInputStream is = null;
    FileInputStream fis = null;
    List<E> storedLists;

    try {
      Log.d(TAG, "serialized filename to read: " + fileName);
      fis = fileHelper.getFileInputStream(fileName);
      is = new ObjectInputStream(fis);
      // The cast only checks for List; element types stay unchecked until the class check below. A
      // stored object that is not a List throws ClassCastException, caught below.
      storedLists = (List<E>) is.readObject();

      Log.d(TAG, "read serialized filename : " + fileName);
    } catch (FileNotFoundException e) {
      Log.e(TAG, "File not found: " + fileName);
      return null;
    } catch (Exception e) {
      Log.e(TAG, "Exception reading file: " + fileName);
      return null;
    } finally {
      try {
        if (is != null) {
          is.close();
        }
        if (fis != null) {
          fis.close();
        }
      } catch (IOException e) {
        Log.e(TAG, "Can't close file: " + fileName);
      }
    }

    // Only hand back a non-empty list whose elements are of the expected class
    try {
      // An empty list returns null, the same as a missing or unreadable file, so callers cannot
      // tell them apart.
      if (storedLists == null || storedLists.isEmpty()) {
        return null;
      }
      // A null first element makes getClass() throw, which the catch below turns into a null
      // return.
      E element = storedLists.get(0);
      // Only the first element is checked, and only for exact class equality, so a list whose
      // first element is a subclass of elementClass is rejected.
      if (!element.getClass().equals(elementClass)) {
        Log.e(TAG, "Element Class is invalid! " + fileName);
        return null;
      }
      return storedLists;
    } catch (Exception e) {
      Log.e(TAG, "Other Exception: " + fileName);
      return null;
    }
  }

  /**
   * Convenience method to delete file
   *
   * @param fileName name of file
   */
  public void deleteFile(String fileName) {

    String path = fileHelper.getPDSKCachePath();
    File dir = new File(path, fileName);
    if (dir.exists()) {
      dir.delete();
    }
  }

  /**
   * Convenience method to delete all files
   */
  public void deleteAllFiles() {
    String path = fileHelper.getPDSKCachePath();
    File dir = new File(path);
    deleteRecursive(dir);
  }

  /**
   * Convenience method to delete file/folder
   * @param fileOrDirectory file to delete
   */
  private void deleteRecursive(File fileOrDirectory) {
    if (fileOrDirectory.isDirectory()) {
      for (File child : fileOrDirectory.listFiles()) {
        deleteRecursive(child);
      }
    }

    // Children are removed first because File.delete() does not remove a non-empty directory. The
    // cache directory itself is deleted too.
    fileOrDirectory.delete();
  }
}
