/*
 * Keeps a list of TeamConfig objects as a JSON array in a private app file, with currentConfigList
 * as the in-memory copy. readData parses the file into that list and storeData rewrites the whole
 * file from it. The lookup methods re-read the file on every call. Removal, isEmpty and makeId
 * read the file only when nothing is loaded yet. storeTeamConfiguration re-reads, gives unassigned
 * configs an id from makeId, then writes the full list back.
 */
package com.dranotix.android_presencesdk.persistence;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamStorage implements Storage {
    private static final String TAG = "TeamStorage";

    private static final int READ_BLOCK_SIZE = 256;
    private final Context context;

    private String fileName;
    private List<TeamConfig> currentConfigList;


    /**
     * Only checks that ".ser" appears somewhere in the name, so "teams.ser.json" passes. A null
     * name throws from contains. The list starts null so the first access reads the file.
     */
    public TeamStorage(Context context, String fileName) {
        if (!fileName.contains(".ser")) {
            throw new IllegalArgumentException("File name must contain .ser suffix!");
        }

        this.currentConfigList = null;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public List<TeamConfig> getTeamConfigurations() {
        // When the read fails, the cache is set to null, so callers get null rather than a stale
        // list. The returned list is the cached one itself, not a copy.
        if (!readData()) {
            currentConfigList = null;
        }
        return currentConfigList;
    }

    @Override
    public TeamConfig getTeamConfiguration(long id) {
        // Re-reads the file, then returns the first entry whose id matches, or null.
        if (!readData()) {
            currentConfigList = null;
        }

        if (currentConfigList == null) {
            return null;
        }

        for (TeamConfig tempConfig : currentConfigList) {
            if (tempConfig.getId() == id) {
                return tempConfig;
            }
        }

        return null;
    }

    @Override
    public boolean storeTeamConfiguration(TeamConfig newConfig) throws Exception {
        // The read result is ignored. If no file exists, a null cache is replaced by a fresh list
        // below, and an already-loaded cache is kept.
        readData();

        // An id of -1 marks a config that has no id yet.
        if (newConfig.getId() == -1) {
            newConfig.setId(makeId());
        }

        if (currentConfigList == null) {
            currentConfigList = new ArrayList<>();
            currentConfigList.add(newConfig);
        } else {
            boolean replaced = false;

            // The loop does not stop at a match, so every entry sharing the id is replaced.
            for (int i = 0; i < currentConfigList.size(); i++) {
                TeamConfig temp = currentConfigList.get(i);
                if (temp.getId() == newConfig.getId()) {
                    currentConfigList.set(i, newConfig);
                    replaced = true;
                }
            }

            if (!replaced) {
                currentConfigList.add(newConfig);
            }
        }

        // The in-memory list already holds the change even when this write fails.
        if (!storeData()) {
            throw new Exception("File writing operation failed while writing config");
        }

        return true;
    }

    @Override
    public boolean removeTeamConfiguration(long id) throws Exception {
        // Works on the cached list, reading the file only when nothing is cached, and removes only
        // the first entry with the id.
        if (currentConfigList == null && !readData()) {
            return false;
        }
        for (int i = 0; i < currentConfigList.size(); i++) {
            TeamConfig temp = currentConfigList.get(i);
            if (temp.getId() == id) {
                currentConfigList.remove(i);
                // The whole remaining list is rewritten, and the removal stays in memory even if
                // writing fails.
                if (!storeData()) {
                    throw new Exception("File writing operation failed while writing config");
                }
                return true;
            }
        }

        // No entry had the id, so nothing was written.
        return false;
    }

    @Override
    public void clearStorage() {
        // Clearing rather than nulling means a later isEmpty returns true without reading, while
        // getTeamConfigurations re-reads and gets null once the file is gone.
        if (currentConfigList != null) {
            currentConfigList.clear();
        }

        if (TextUtils.isEmpty(fileName)) {
            Log.e(TAG, "File name is empty or null.");
            return;
        }

        // getFilesDir is the same directory that openFileInput and openFileOutput use. delete
        // returns false when no file exists, and only a success is logged.
        File file = new File(context.getFilesDir(), fileName);
        if (file.delete()) {
            Log.d(TAG, "File was deleted from disk");
        }
    }

    private boolean readData() {

        // The marker stays in place when nothing was read. An empty file instead yields "", which
        // fails JSON parsing below.
        String s = "[null]";

        FileInputStream stream = null;
        InputStreamReader streamReader = null;

        try {
            streamReader = null;

            // Prepare the file for reading
            Log.d(TAG, "config filename to read: " + fileName);
            stream = context.openFileInput(fileName);
            streamReader = new InputStreamReader(stream);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];

            // Fill the Buffer with data from the file
            int charRead;
            StringBuilder builder = new StringBuilder();
            // read returns -1 at end of stream, and each pass appends up to 256 chars. A 600-char
            // file typically arrives as 256, 256 and 88.
            while ((charRead = streamReader.read(inputBuffer)) > 0) {
                // char to string conversion
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                builder.append(readString);
            }
            s = builder.toString();
            Log.d(TAG, "config read file successful: " + s + " SIZE=" + s.length());
        } catch (FileNotFoundException fne) {
            Log.e(TAG, "File not found: " + fileName, fne);
            return false;
        } catch (StreamCorruptedException sce) {
            Log.e(TAG, "Stream is corrupted" + fileName, sce);
            return false;
        } catch (IOException ioe) {
            Log.e(TAG, "Can't open file: " + fileName, ioe);
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Other Exception: " + fileName, e);
            return false;
        } finally {
            try {
                if (streamReader != null) {
                    streamReader.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                // A failed close is only logged; the read result stands
                Log.e(TAG, "Can't close file: " + fileName, e);
            }
        }

        if (s.equals("[null]")) {
            return false;
        } else {
            JSONArray array;
            try {
                // Malformed text returns false, and the cached list is left as it was.
                array = new JSONArray(s);
            } catch (JSONException e) {
                Log.e(TAG, "Error parsing JSONArray:" + s);
                return false;
            }
            // The cache is replaced by a new list, so lists handed out earlier no longer track it.
            currentConfigList = buildListFromJSON(array);
        }

        return true;
    }

    private List<TeamConfig> buildListFromJSON(JSONArray array) {
        List<TeamConfig> tmpList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // An element that is not a JSON object comes through as null and is passed on to
            // fromJSON.
            JSONObject temp = array.optJSONObject(i);
            TeamConfig c = TeamConfig.fromJSON(temp);
            tmpList.add(c);
        }
        return tmpList;
    }

    private boolean storeData() {

        FileOutputStream stream = null;
        OutputStreamWriter streamWriter = null;
        // Exceptions in the try return false directly, so this flag only records whether closing
        // succeeded.
        boolean closed = true;


        try {
            streamWriter = null;

            // Prepare the file for writing
            Log.d(TAG, "config filename to write: " + fileName);
            // MODE_PRIVATE overwrites the file, so it always holds exactly the current list.
            // currentConfigList must be non-null here, which both callers ensure.
            stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            streamWriter = new OutputStreamWriter(stream);
            JSONArray array = new JSONArray();

            for (TeamConfig temp : currentConfigList) {
                array.put(temp.toJSON());
            }

            // Writes text such as [{...},{...}], the same shape readData parses back.
            streamWriter.write(array.toString());

            Log.d(TAG, "config write success");

        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + fileName, e);
            return false;
        } catch (IOException ioe) {
            Log.e(TAG, "Can't open file for writing: " + fileName, ioe);
            return false;
        } finally {
            try {
                if (streamWriter != null) {
                    streamWriter.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Can't close file: " + fileName, e);
                closed = false;
            }
        }

        return closed;
    }

    @Override
    public boolean isEmpty() {
        // Reads only when nothing is cached. A failed read or an empty list both count as empty.
        if (currentConfigList == null) {
            if (!readData()) {
                currentConfigList = null;
            }
        }

        return currentConfigList == null || currentConfigList.size() == 0;
    }

    @Override
    public long makeId() {
        // Starts from the current time in milliseconds and bumps it until no cached id equals it.
        // With ids 1000 and 1001 present and a time of 1000, it returns 1002. Each bump rescans
        // the whole list.
        long time = System.currentTimeMillis();

        if (currentConfigList == null) {
            readData();
        }

        // With no cache and no readable file, the time is returned unchecked.
        if (currentConfigList != null) {
            boolean uniqueFound = false;
            while (!uniqueFound) {
                boolean isUnique = true;
                for (TeamConfig tempConfig : currentConfigList) {
                    if (tempConfig.getId() == time) {
                        isUnique = false;
                        break;
                    }
                }

                if (isUnique) {
                    uniqueFound = true;
                } else {
                    time++;
                }
            }
        }

        return time;
    }
}
