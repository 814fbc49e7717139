package com.dranotix.voltron.util;

import com.dranotix.voltron.internal.Stump;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Utility methods for performing common stream operations
 *
 */
public final class StreamUtil {
    private static transient boolean[] $jacocoData;
    private static final int BUFFER_SIZE = 4096;

    private StreamUtil() {
        $jacocoInit()[0] = true;
    }

    /**
     * Closes a closable resource, suppressing any resulting exception
     *
     * @param closeable the resource to close
     */
    public static void closeQuietly(Closeable closeable) {
        boolean[] $jacocoInit = $jacocoInit();
        // A null resource is a no-op, so callers can pass a reference that was never opened.
        if (closeable == null) {
            $jacocoInit[1] = true;
        } else {
            try {
                $jacocoInit[2] = true;
                closeable.close();
                $jacocoInit[3] = true;
            } catch (IOException e) {
                $jacocoInit[4] = true;
            }
        }
        $jacocoInit[5] = true;
    }

    /**
     * Converts an {@link InputStream} to a {@link String}.
     * If the parse is unsuccessful, logs a message and returns null.
     *
     * @param in the {@link InputStream} to convert to a {@link String}
     * @return the converted string
     */
    public static String inputStreamToString(InputStream in) {
        boolean[] $jacocoInit = $jacocoInit();
        BufferedReader bufferedReader = null;
        try {
            try {
                bufferedReader = null;
                $jacocoInit[6] = true;
                // No charset is given, so bytes are decoded with the platform default charset.
                // Closing this reader also closes in.
                bufferedReader = new BufferedReader(new InputStreamReader(in));
                $jacocoInit[7] = true;
                StringBuilder sb = new StringBuilder();
                $jacocoInit[8] = true;
                String line = bufferedReader.readLine();
                $jacocoInit[9] = true;
                while (line != null) {
                    $jacocoInit[10] = true;
                    // readLine strips line terminators and none are re-added, so "a\nb" comes back
                    // as "ab".
                    sb.append(line);
                    $jacocoInit[11] = true;
                    line = bufferedReader.readLine();
                    $jacocoInit[12] = true;
                }
                String sb2 = sb.toString();
                $jacocoInit[13] = true;
                closeQuietly(bufferedReader);
                $jacocoInit[14] = true;
                return sb2;
            } catch (IOException e) {
                $jacocoInit[15] = true;
                // Callers must handle null here, which differs from an empty string for empty
                // input.
                Stump.e(e, "Unable to parse input stream.");
                $jacocoInit[16] = true;
                closeQuietly(bufferedReader);
                $jacocoInit[18] = true;
                return null;
            }
        } catch (Throwable th) {
            // A null in makes the reader constructor throw NullPointerException, which is rethrown
            // after the no-op close.
            closeQuietly(bufferedReader);
            $jacocoInit[17] = true;
            throw th;
        }
    }

    /**
     * Converts an {@link InputStream} to a byte array.
     * If the parse is unsuccessful, logs a message and returns an empty array.
     *
     * @param in the {@link InputStream} to convert to a byte array
     * @return the converted byte array
     */
    public static byte[] streamToBytes(InputStream in) {
        boolean[] $jacocoInit = $jacocoInit();
        try {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // A null stream yields an empty array rather than an exception.
                if (in != null) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    $jacocoInit[20] = true;
                    while (true) {
                        // read returns -1 only at end of stream. A short read still counts: 5000
                        // bytes arrive as 4096, then 904.
                        int len = in.read(buffer);
                        if (len == -1) {
                            $jacocoInit[21] = true;
                            break;
                        }
                        $jacocoInit[22] = true;
                        // Only len bytes are copied, because the last read may fill just part of
                        // the buffer.
                        out.write(buffer, 0, len);
                        $jacocoInit[23] = true;
                    }
                } else {
                    $jacocoInit[19] = true;
                }
                byte[] byteArray = out.toByteArray();
                $jacocoInit[24] = true;
                // The caller's stream is always closed before returning, so it cannot be read
                // again.
                closeQuietly(in);
                $jacocoInit[25] = true;
                return byteArray;
            } catch (IOException e) {
                $jacocoInit[26] = true;
                Stump.e(e, "Unable to parse input stream.");
                $jacocoInit[27] = true;
                closeQuietly(in);
                // On failure an empty array is returned, so callers cannot tell it apart from
                // empty input.
                byte[] bArr = new byte[0];
                $jacocoInit[29] = true;
                return bArr;
            }
        } catch (Throwable th) {
            closeQuietly(in);
            $jacocoInit[28] = true;
            throw th;
        }
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(-2288400196083421053L, "com/dranotix/voltron/util/StreamUtil", 30);
        $jacocoData = probes;
        return probes;
    }
}
