/*
 * Keeps a list of TeamConfig objects in memory and saves it as JSON array text in an app-private
 * file. The file is read lazily: each public method calls readData when currentConfigList is null
 * and then works on the cached list. Writes change the cached list first and then call storeData,
 * which rewrites the whole file from that list. readData parses the file text through
 * buildListFromJSON, storeData serialises each entry with toJSON, and makeId hands out ids based
 * on the clock that do not clash with stored ones. getInstance offers one shared object bound to
 * the application context.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dranotix.android_presencesdk.TeamConfig;
import com.dranotix.presencesdk.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cached list is the only mutable state. Null means nothing has been loaded yet, or the last
 * load failed; an empty list means the list was loaded or saved with no entries, for example after
 * every entry was removed.
 */
public class TeamStorage {

    /**
     * Probe array cached by $jacocoInit, so the array lookup runs only on the first call; the
     * methods write true into slots to record which branches ran, and no result depends on it.
     */
    private static transient boolean[] $jacocoData;

    private static final String TAG = "TeamStorage";

    /**
     * Relative name resolved by openFileInput and openFileOutput inside the app's private files
     * directory; storeData writes JSON array text to it and readData parses it back.
     */
    private static final String CONFIG_STORE_FILENAME = "teamConfigs.ser";
    /**
     * Size of the char buffer readData fills on each read call; it limits only chunk size, not
     * file size.
     */
    private static final int READ_BLOCK_SIZE = 256;

    /**
     * A static field that holds an object with a Context normally triggers a leak warning;
     * getInstance stores only the application context, which lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static TeamStorage instance = null;

    static {
        $jacocoInit()[218] = true;
    }

    /**
     * Lazily filled cache; see the class comment for what null versus empty means.
     */
    private List<TeamConfig> currentConfigList;

    /**
     * Synchronised lazy singleton: the first caller creates the object and any later Context
     * argument is ignored. Using getApplicationContext keeps an Activity passed in here from being
     * held by the static field.
     */
    public static synchronized TeamStorage getInstance(Context context){
        boolean[] $jacocoInit = $jacocoInit();
        if (instance != null) {
            $jacocoInit[0] = true;
        } else {
            $jacocoInit[1] = true;
            instance = new TeamStorage(context.getApplicationContext());
            $jacocoInit[2] = true;
        }
        TeamStorage teamStorage = instance;
        $jacocoInit[3] = true;
        return teamStorage;
    }

    @VisibleForTesting
    private final Context context;

    /**
     * Public as well, so a second object made here has its own cache; once each cache is loaded,
     * neither sees list changes made through the other.
     */
    public TeamStorage(Context c) {
        $jacocoInit();
        this.currentConfigList = null;
        this.context = c;
        $jacocoInit()[4] = true;
    }

    /**
     * Returns the cached list object itself, not a copy, so a caller that changes it changes the
     * cache without saving the file. Null is returned when the file is missing, unreadable,
     * unparseable or holds exactly "[null]".
     */
    @Nullable
    public List<TeamConfig> getTeamConfigurations(){
        boolean[] $jacocoInit = $jacocoInit();
        if (this.currentConfigList != null) {
            $jacocoInit[5] = true;
        } else {
            $jacocoInit[6] = true;
            if (readData()) {
                $jacocoInit[7] = true;
            } else {
                this.currentConfigList = null;
                $jacocoInit[8] = true;
            }
        }
        List<TeamConfig> list = this.currentConfigList;
        $jacocoInit[9] = true;
        return list;
    }

    /**
     * Loads the list if needed, then does a linear scan and returns the first entry whose id
     * equals the argument; null when nothing is loaded or no id matches.
     */
    public TeamConfig getTeamConfiguration(long id){
        boolean[] $jacocoInit = $jacocoInit();
        if (this.currentConfigList != null) {
            $jacocoInit[10] = true;
        } else {
            $jacocoInit[11] = true;
            if (readData()) {
                $jacocoInit[12] = true;
            } else {
                this.currentConfigList = null;
                $jacocoInit[13] = true;
            }
        }
        if (this.currentConfigList == null) {
            $jacocoInit[14] = true;
            return null;
        }
        Iterator<TeamConfig> it = this.currentConfigList.iterator();
        $jacocoInit[15] = true;
        while (it.hasNext()) {
            TeamConfig c = it.next();
            $jacocoInit[16] = true;
            if (c.getId() == id) {
                $jacocoInit[17] = true;
                return c;
            }
            $jacocoInit[18] = true;
        }
        $jacocoInit[19] = true;
        return null;
    }

    /**
     * Inserts or replaces by id, then saves the whole list. It returns true when the config was
     * appended as a new entry and false when it replaced an existing entry with the same id; a
     * failed save throws in both cases, after the cached list has already been changed.
     */
    public boolean storeTeamConfiguration(TeamConfig newConfig) throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        if (this.currentConfigList != null) {
            $jacocoInit[20] = true;
        } else {
            $jacocoInit[21] = true;
            // The result is ignored here: if loading fails the list stays null and a new list is
            // created below, so the next save overwrites whatever the file held.
            readData();
            $jacocoInit[22] = true;
        }
        // An id of -1 marks a config with no id yet; makeId gives it one that no stored entry
        // uses, so it always ends up appended.
        if (newConfig.getId() != -1) {
            $jacocoInit[23] = true;
        } else {
            $jacocoInit[24] = true;
            newConfig.setId(makeId());
            $jacocoInit[25] = true;
        }
        int i = 0;
        if (this.currentConfigList == null) {
            $jacocoInit[26] = true;
            this.currentConfigList = new ArrayList<>();
            $jacocoInit[27] = true;
        } else {
            $jacocoInit[28] = true;
            while (i < this.currentConfigList.size()) {
                $jacocoInit[30] = true;
                TeamConfig c = this.currentConfigList.get(i);
                $jacocoInit[31] = true;
                // Ids are compared as longs; only the first matching position is replaced, and the
                // method returns right after saving.
                if (c.getId() == newConfig.getId()) {
                    $jacocoInit[32] = true;
                    this.currentConfigList.set(i, newConfig);
                    $jacocoInit[33] = true;
                    if (storeData()) {
                        $jacocoInit[35] = true;
                        return false;
                    }
                    Exception exception = new Exception("File writing operation failed while writing config");
                    $jacocoInit[34] = true;
                    throw exception;
                }
                i++;
                $jacocoInit[36] = true;
            }
            $jacocoInit[29] = true;
        }
        // No entry had this id (or no list existed), so the config goes to the end, keeping the
        // file order equal to the order of insertion.
        this.currentConfigList.add(newConfig);
        $jacocoInit[37] = true;
        if (storeData()) {
            $jacocoInit[39] = true;
        } else {
            Exception exception2 = new Exception("File writing operation failed while writing config");
            $jacocoInit[38] = true;
            throw exception2;
        }
        return true;
    }

    /**
     * Deletes the first entry with the given id and saves. It returns false when nothing is loaded
     * or no id matches (the file is then left untouched) and true after a successful save. If the
     * save fails it throws, but the entry is already gone from the cache.
     */
    public boolean removeTeamConfiguration(long id) throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        if (this.currentConfigList == null) {
            readData();
            if (this.currentConfigList == null) {
                return false;
            }
        }
        int i = 0;
        $jacocoInit[40] = true;
        while (true) {
            if (i >= this.currentConfigList.size()) {
                $jacocoInit[48] = true;
                break;
            }
            $jacocoInit[41] = true;
            TeamConfig c = this.currentConfigList.get(i);
            $jacocoInit[42] = true;
            if (c.getId() == id) {
                $jacocoInit[43] = true;
                this.currentConfigList.remove(i);
                $jacocoInit[44] = true;
                if (storeData()) {
                    $jacocoInit[46] = true;
                    return true;
                }
                Exception exception = new Exception("File writing operation failed while writing config");
                $jacocoInit[45] = true;
                throw exception;
            }
            i++;
            $jacocoInit[47] = true;
        }
        return false;
    }

    /**
     * Reads the whole file as text, closes both streams, then parses it; only a successful parse
     * replaces currentConfigList. Every failure is logged and returns false, leaving the cache as
     * it was, except a non-Exception Throwable, which is rethrown after closing.
     */
    private boolean readData() {
        boolean[] $jacocoInit = $jacocoInit();
        JSONArray confArray;
        char[] inputBuffer = null;
        InputStreamReader inputStreamReader = null;
        FileInputStream fileInputStream = null;
        StringBuilder confString;
        $jacocoInit[49] = true;
        try {
            Log.d(TAG, "config filename to read: " + CONFIG_STORE_FILENAME);
            $jacocoInit[50] = true;
            // openFileInput throws FileNotFoundException when nothing has been stored yet; that
            // case is caught below and returns false.
            fileInputStream = this.context.openFileInput(CONFIG_STORE_FILENAME);
            $jacocoInit[51] = true;
            inputStreamReader = new InputStreamReader(fileInputStream);
            inputBuffer = new char[READ_BLOCK_SIZE];
            $jacocoInit[52] = true;
            confString = new StringBuilder();
            $jacocoInit[53] = true;
            while (true) {
                // Appends chunks of up to 256 chars until read reports end of stream (-1). For
                // example, a 600-char file is read as 256, 256 and 88 chars, and the next read
                // ends the loop.
                int charRead = inputStreamReader.read(inputBuffer);
                if (charRead <= 0) {
                    break;
                }
                $jacocoInit[54] = true;
                String dataChunk = String.copyValueOf(inputBuffer, 0, charRead);
                $jacocoInit[55] = true;
                confString.append(dataChunk);
                $jacocoInit[56] = true;
            }
            Log.d(TAG, "config read file successfull: " + confString.toString() + " SIZE=" + confString.length());
        } catch (FileNotFoundException e4) {
            $jacocoInit[67] = true;
            Log.e(TAG, "File not found: " + CONFIG_STORE_FILENAME, e4);
            $jacocoInit[68] = true;
            try {
                if (inputStreamReader == null) {
                    $jacocoInit[69] = true;
                } else {
                    $jacocoInit[70] = true;
                    inputStreamReader.close();
                    $jacocoInit[71] = true;
                }
                if (fileInputStream == null) {
                    $jacocoInit[72] = true;
                } else {
                    $jacocoInit[73] = true;
                    fileInputStream.close();
                    $jacocoInit[74] = true;
                }
                $jacocoInit[75] = true;
            } catch (IOException e5) {
                $jacocoInit[76] = true;
                Log.e(TAG, "Can't close file: " + CONFIG_STORE_FILENAME, e5);
                $jacocoInit[77] = true;
            }
            $jacocoInit[78] = true;
            return false;
        } catch (StreamCorruptedException e7) {
            $jacocoInit[79] = true;
            Log.e(TAG, "Stream is corrupted" + CONFIG_STORE_FILENAME, e7);
            $jacocoInit[80] = true;
            try {
                if (inputStreamReader == null) {
                    $jacocoInit[81] = true;
                } else {
                    $jacocoInit[82] = true;
                    inputStreamReader.close();
                    $jacocoInit[83] = true;
                }
                if (fileInputStream == null) {
                    $jacocoInit[84] = true;
                } else {
                    $jacocoInit[85] = true;
                    fileInputStream.close();
                    $jacocoInit[86] = true;
                }
                $jacocoInit[87] = true;
            } catch (IOException e8) {
                $jacocoInit[88] = true;
                Log.e(TAG, "Can't close file: " + CONFIG_STORE_FILENAME, e8);
                $jacocoInit[89] = true;
            }
            $jacocoInit[90] = true;
            return false;
        } catch (IOException e10) {
            $jacocoInit[91] = true;
            Log.e(TAG, "Can't open file: " + CONFIG_STORE_FILENAME, e10);
            $jacocoInit[92] = true;
            try {
                if (inputStreamReader == null) {
                    $jacocoInit[93] = true;
                } else {
                    $jacocoInit[94] = true;
                    inputStreamReader.close();
                    $jacocoInit[95] = true;
                }
                if (fileInputStream == null) {
                    $jacocoInit[96] = true;
                } else {
                    $jacocoInit[97] = true;
                    fileInputStream.close();
                    $jacocoInit[98] = true;
                }
                $jacocoInit[99] = true;
            } catch (IOException e11) {
                $jacocoInit[100] = true;
                Log.e(TAG, "Can't close file: " + CONFIG_STORE_FILENAME, e11);
                $jacocoInit[101] = true;
            }
            $jacocoInit[102] = true;
            return false;
        } catch (Exception e13) {
            $jacocoInit[103] = true;
            Log.e(TAG, "Other Exception: " + CONFIG_STORE_FILENAME, e13);
            $jacocoInit[104] = true;
            try {
                if (inputStreamReader == null) {
                    $jacocoInit[105] = true;
                } else {
                    $jacocoInit[106] = true;
                    inputStreamReader.close();
                    $jacocoInit[107] = true;
                }
                if (fileInputStream == null) {
                    $jacocoInit[108] = true;
                } else {
                    $jacocoInit[109] = true;
                    fileInputStream.close();
                    $jacocoInit[110] = true;
                }
                $jacocoInit[111] = true;
            } catch (IOException e14) {
                $jacocoInit[112] = true;
                Log.e(TAG, "Can't close file: " + CONFIG_STORE_FILENAME, e14);
                $jacocoInit[113] = true;
            }
            $jacocoInit[114] = true;
            return false;
        } catch (Throwable th) {
            $jacocoInit[115] = true;
            try {
                if (inputStreamReader == null) {
                    $jacocoInit[116] = true;
                } else {
                    $jacocoInit[117] = true;
                    inputStreamReader.close();
                    $jacocoInit[118] = true;
                }
                if (fileInputStream == null) {
                    $jacocoInit[119] = true;
                } else {
                    $jacocoInit[120] = true;
                    fileInputStream.close();
                    $jacocoInit[121] = true;
                }
                $jacocoInit[122] = true;
            } catch (IOException e16) {
                $jacocoInit[123] = true;
                Log.e(TAG, "Can't close file: " + CONFIG_STORE_FILENAME, e16);
                $jacocoInit[124] = true;
            }
            $jacocoInit[125] = true;
            throw th;
        }
        // Normal path: the reader is non-null here because the try block finished. A failure while
        // closing is only logged, because the text is already in confString.
        $jacocoInit[57] = true;
        try {
            $jacocoInit[59] = true;
            inputStreamReader.close();
            $jacocoInit[60] = true;
            if (fileInputStream == null) {
                $jacocoInit[61] = true;
            } else {
                $jacocoInit[62] = true;
                fileInputStream.close();
                $jacocoInit[63] = true;
            }
            $jacocoInit[64] = true;
        } catch (IOException e) {
            $jacocoInit[65] = true;
            Log.e(TAG, "Can't close file: " + CONFIG_STORE_FILENAME, e);
            $jacocoInit[66] = true;
        }
        // Text equal to exactly "[null]" counts as no data: false is returned and the cache is not
        // set.
        if (confString.toString().equals("[null]")) {
            $jacocoInit[127] = true;
            return false;
        }
        $jacocoInit[126] = true;
        try {
            // Any text that is not a JSON array, including an empty file, throws here and gives
            // false, so the cache stays null.
            confArray = new JSONArray(confString.toString());
        } catch (JSONException e3) {
            $jacocoInit[128] = true;
            Log.e(TAG, "Error parsing JSONArray:" + confString.toString());
            $jacocoInit[129] = true;
            return false;
        }
        // The cache is replaced only after parsing succeeds, so a failed read never leaves a
        // half-built list.
        currentConfigList = buildListFromJSON(confArray);
        $jacocoInit[130] = true;
        return true;
    }

    /**
     * Converts each array element with TeamConfig.fromJSON, keeping the array order, and returns a
     * new ArrayList; an empty array gives an empty list, not null.
     */
    private List<TeamConfig> buildListFromJSON(JSONArray confArray) {
        boolean[] $jacocoInit = $jacocoInit();
        List<TeamConfig> tmpList = new ArrayList<>();
        $jacocoInit[131] = true;
        int i = 0;
        $jacocoInit[132] = true;
        while (i < confArray.length()) {
            $jacocoInit[133] = true;
            // optJSONObject returns null instead of throwing when an element is missing or not an
            // object, so such an element reaches fromJSON as null.
            JSONObject jsonObj = confArray.optJSONObject(i);
            $jacocoInit[134] = true;
            TeamConfig tmpConfig = TeamConfig.fromJSON(jsonObj);
            $jacocoInit[135] = true;
            tmpList.add(tmpConfig);
            i++;
            $jacocoInit[136] = true;
        }
        $jacocoInit[137] = true;
        return tmpList;
    }

    /**
     * Serialises the whole cached list into one JSON array and overwrites the file. It returns
     * true only if writing and closing both succeed. currentConfigList must be non-null: both
     * callers make sure of this, and otherwise the resulting exception goes through the Throwable
     * catch and is rethrown.
     */
    private boolean storeData() {
        boolean[] $jacocoInit = $jacocoInit();
        FileOutputStream streamOut = null;
        OutputStreamWriter streamWriter = null;
        $jacocoInit[138] = true;
        try {
            Log.d(TAG, "config filename to write: " + CONFIG_STORE_FILENAME);
            $jacocoInit[139] = true;
            // Mode 0 is Context.MODE_PRIVATE: the file is private to the app and its old content
            // is replaced, so the file always holds the full list and never a partial append.
            streamOut = this.context.openFileOutput(CONFIG_STORE_FILENAME, 0);
            $jacocoInit[140] = true;
            streamWriter = new OutputStreamWriter(streamOut);
            $jacocoInit[141] = true;
            JSONArray jsonConf = new JSONArray();
            $jacocoInit[142] = true;
            Iterator<TeamConfig> it = this.currentConfigList.iterator();
            $jacocoInit[143] = true;
            while (it.hasNext()) {
                TeamConfig conf = it.next();
                $jacocoInit[144] = true;
                JSONObject jsonOb = conf.toJSON();
                $jacocoInit[145] = true;
                jsonConf.put(jsonOb);
                $jacocoInit[146] = true;
            }
            // The array is built completely before writing, so an exception thrown by toJSON stops
            // the method before any text is written; the open above has already emptied the file,
            // though.
            String confData = jsonConf.toString();
            $jacocoInit[147] = true;
            streamWriter.write(confData);
            $jacocoInit[148] = true;
            Log.d(TAG, "config write success");
        } catch (FileNotFoundException e3) {
            $jacocoInit[159] = true;
            Log.e(TAG, "File not found: " + CONFIG_STORE_FILENAME, e3);
            $jacocoInit[160] = true;
            try {
                if (streamWriter == null) {
                    $jacocoInit[161] = true;
                } else {
                    $jacocoInit[162] = true;
                    streamWriter.close();
                    $jacocoInit[163] = true;
                }
                if (streamOut == null) {
                    $jacocoInit[164] = true;
                } else {
                    $jacocoInit[165] = true;
                    streamOut.close();
                    $jacocoInit[166] = true;
                }
                $jacocoInit[167] = true;
            } catch (IOException e4) {
                $jacocoInit[168] = true;
                Log.e(TAG, "Can't close file, ignored: " + CONFIG_STORE_FILENAME, e4);
                $jacocoInit[169] = true;
            }
            $jacocoInit[170] = true;
            return false;
        } catch (IOException e6) {
            $jacocoInit[171] = true;
            Log.e(TAG, "Can't open file for writing: " + CONFIG_STORE_FILENAME, e6);
            $jacocoInit[172] = true;
            try {
                if (streamWriter == null) {
                    $jacocoInit[173] = true;
                } else {
                    $jacocoInit[174] = true;
                    streamWriter.close();
                    $jacocoInit[175] = true;
                }
                if (streamOut == null) {
                    $jacocoInit[176] = true;
                } else {
                    $jacocoInit[177] = true;
                    streamOut.close();
                    $jacocoInit[178] = true;
                }
                $jacocoInit[179] = true;
            } catch (IOException e7) {
                $jacocoInit[180] = true;
                Log.e(TAG, "Can't close file, ignored: " + CONFIG_STORE_FILENAME, e7);
                $jacocoInit[181] = true;
            }
            $jacocoInit[182] = true;
            return false;
        } catch (Throwable th) {
            $jacocoInit[183] = true;
            try {
                if (streamWriter == null) {
                    $jacocoInit[184] = true;
                } else {
                    $jacocoInit[185] = true;
                    streamWriter.close();
                    $jacocoInit[186] = true;
                }
                if (streamOut == null) {
                    $jacocoInit[187] = true;
                } else {
                    $jacocoInit[188] = true;
                    streamOut.close();
                    $jacocoInit[189] = true;
                }
                $jacocoInit[190] = true;
            } catch (IOException e9) {
                $jacocoInit[191] = true;
                Log.e(TAG, "Can't close file, ignored: " + CONFIG_STORE_FILENAME, e9);
                $jacocoInit[192] = true;
            }
            $jacocoInit[193] = true;
            throw th;
        }
        $jacocoInit[149] = true;
        try {
            $jacocoInit[151] = true;
            // OutputStreamWriter buffers, so the JSON is only flushed to the file by this close.
            // If the close fails the error is logged and false is returned.
            streamWriter.close();
            $jacocoInit[152] = true;
            if (streamOut == null) {
                $jacocoInit[153] = true;
            } else {
                $jacocoInit[154] = true;
                streamOut.close();
                $jacocoInit[155] = true;
            }
            $jacocoInit[156] = true;
        } catch (IOException e) {
            $jacocoInit[157] = true;
            Log.e(TAG, "Can't close file: " + CONFIG_STORE_FILENAME, e);
            $jacocoInit[158] = true;
            return false;
        }
        $jacocoInit[194] = true;
        return true;
    }

    /**
     * Loads the list if needed. It returns true when no list could be loaded or the list has zero
     * entries, and false only when at least one config is cached.
     */
    public boolean isEmpty() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this.currentConfigList != null) {
            $jacocoInit[195] = true;
        } else {
            $jacocoInit[196] = true;
            if (readData()) {
                $jacocoInit[197] = true;
            } else {
                this.currentConfigList = null;
                $jacocoInit[198] = true;
            }
        }
        boolean z = this.currentConfigList == null;
        if (z) {
            $jacocoInit[199] = true;
            $jacocoInit[201] = true;
        } else {
            if (this.currentConfigList.size() == 0) {
                $jacocoInit[200] = true;
                $jacocoInit[201] = true;
                z = true;
            } else {
                z = false;
                $jacocoInit[202] = true;
            }
        }
        $jacocoInit[203] = true;
        return z;
    }

    /**
     * Starts from the current time in milliseconds and, if a stored config already uses that
     * value, adds 1 and rescans the whole list until no entry matches. For example, with stored
     * ids 1000 and 1001 and a clock reading of 1000, the result is 1002. When nothing loads, the
     * raw timestamp is returned unchanged.
     */
    public long makeId() {
        boolean[] $jacocoInit = $jacocoInit();
        long id = System.currentTimeMillis();
        if (this.currentConfigList != null) {
            $jacocoInit[204] = true;
        } else {
            $jacocoInit[205] = true;
            // The result is ignored; a null list simply means there is nothing to collide with.
            readData();
            $jacocoInit[206] = true;
        }
        if (this.currentConfigList == null) {
            $jacocoInit[207] = true;
        } else {
            $jacocoInit[208] = true;
            // bump the timestamp until it no longer collides with a stored id
            while (true) {
                boolean existsConfig = false;
                $jacocoInit[209] = true;
                Iterator<TeamConfig> it = this.currentConfigList.iterator();
                $jacocoInit[210] = true;
                while (true) {
                    if (!it.hasNext()) {
                        $jacocoInit[211] = true;
                        break;
                    }
                    TeamConfig c = it.next();
                    $jacocoInit[212] = true;
                    if (c.getId() == id) {
                        existsConfig = true;
                        $jacocoInit[213] = true;
                        break;
                    }
                    $jacocoInit[214] = true;
                }
                if (!existsConfig) {
                    $jacocoInit[215] = true;
                    break;
                }
                // Each increment restarts the full scan, so n consecutive taken ids cost n+1
                // passes over the list.
                id = id + 1;
                $jacocoInit[216] = true;
            }
        }
        $jacocoInit[217] = true;
        return id;
    }

    /**
     * Fetches the probe array once from Offline.getProbes with 219 slots (indices 0 through 218,
     * the highest one set by the static block) and caches it in $jacocoData; later calls return
     * the cached array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-1149342544865539031L, "com/dranotix/android_presencesdk/sampleApp/TeamStorage", 219);
            $jacocoData = probes;
        }
        return probes;
    }
}
