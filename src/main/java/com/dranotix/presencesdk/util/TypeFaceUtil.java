/*
 * Loads one custom font from the app's font resources and applies it to a list of views; the font
 * is named by the mTypeFace value that ConfigManager holds. setTypeFace walks the list and, while
 * nothing is cached, calls fetchTypeFace, which resolves the name to a resource id and stores the
 * font in the static typeFace shared by all calls. After one successful load, that font is reused
 * for the life of the class even if the setting changes. A failed load leaves the cache null, so
 * the next call retries.
 */
package com.dranotix.presencesdk.util;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dranotix.presencesdk.login.ConfigManager;

import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class TypeFaceUtil {
    static {
        boolean[] $jacocoInit = $jacocoInit();
        // Log tag for every message here: the class's simple name.
        TAG = TypeFaceUtil.class.getSimpleName();
        $jacocoInit[30] = true;
    }

    public TypeFaceUtil() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    private static transient boolean[] $jacocoData;
    public static final String TYPEFACE_SYSTEM = "system";
    private static final String TAG;
    private static Typeface typeFace;

    /**
     * Returns true only after storing a font in typeFace. getIdentifier gives 0 when no font
     * resource has that name, and a null name leaves the id at 0, so null takes the invalid-id
     * path. "system" matches case-insensitively and returns false with only a debug log.
     */
    private static boolean fetchTypeFace(View view) {
        int fontResourceId = 0;
        boolean[] $jacocoInit = $jacocoInit();
        String fontType = ConfigManager.getInstance(view.getContext()).mTypeFace;
        if (fontType != null) {
            fontResourceId = view.getContext().getResources().getIdentifier(fontType, "font", view.getContext().getPackageName());
        }
        $jacocoInit[1] = true;
        if (TYPEFACE_SYSTEM.equalsIgnoreCase(fontType)) {
            $jacocoInit[2] = true;
            Log.d(TAG, "typeface specified is system. So no custom type face required.");
            $jacocoInit[3] = true;
            return false;
        } else if (fontResourceId == 0) {
            $jacocoInit[5] = true;
            Log.e(TAG, "Invalid resource id value for font typeface.");
            $jacocoInit[6] = true;
            return false;
        } else {
            $jacocoInit[4] = true;
            try {
                typeFace = ResourcesCompat.getFont(view.getContext(), fontResourceId);
                $jacocoInit[9] = true;
                return true;
            } catch (Resources.NotFoundException nf) {
                $jacocoInit[7] = true;
                Log.e(TAG, "Failed to load custom font.");
                $jacocoInit[8] = true;
                return false;
            }
        }
    }

    /**
     * A null or empty list only logs an error and is not cleared; null elements are skipped.
     */
    public static void setTypeFace(List<View> objectList) {
        boolean[] $jacocoInit = $jacocoInit();
        if (objectList == null) {
            $jacocoInit[10] = true;
        } else if (objectList.isEmpty()) {
            $jacocoInit[11] = true;
        } else {
            $jacocoInit[13] = true;
            Iterator uiElementIterator = objectList.iterator();
            while (true) {
                if (!uiElementIterator.hasNext()) {
                    $jacocoInit[14] = true;
                    break;
                }
                View uiElement = (View) uiElementIterator.next();
                if (uiElement == null) {
                    $jacocoInit[15] = true;
                } else {
                    if (typeFace != null) {
                        $jacocoInit[16] = true;
                    } else {
                        // On a failed load the loop stops, so this view and all later ones keep
                        // their font, yet the list is still cleared below.
                        if (fetchTypeFace(uiElement)) {
                            $jacocoInit[17] = true;
                        } else {
                            $jacocoInit[18] = true;
                            break;
                        }
                    }
                    if (uiElement instanceof TextView) {
                        TextView textView = (TextView) uiElement;
                        $jacocoInit[19] = true;
                        // The current style is kept so only the family changes; a bold label stays
                        // bold in the new font.
                        textView.setTypeface(typeFace, textView.getTypeface().getStyle());
                        $jacocoInit[20] = true;
                    } else if (uiElement instanceof Button) {
                        Button button = (Button) uiElement;
                        $jacocoInit[21] = true;
                        button.setTypeface(typeFace, button.getTypeface().getStyle());
                        $jacocoInit[22] = true;
                    } else if (uiElement instanceof EditText) {
                        EditText editText = (EditText) uiElement;
                        $jacocoInit[23] = true;
                        // No style argument here, so the font's own style applies.
                        editText.setTypeface(typeFace);
                        $jacocoInit[24] = true;
                    } else if (uiElement instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) uiElement;
                        $jacocoInit[26] = true;
                        radioButton.setTypeface(typeFace, radioButton.getTypeface().getStyle());
                        $jacocoInit[27] = true;
                    } else {
                        $jacocoInit[25] = true;
                    }
                    $jacocoInit[28] = true;
                }
            }
            // Emptied after every non-empty call, even one cut short, so callers must refill it
            // before calling again.
            objectList.clear();
            $jacocoInit[29] = true;
            return;
        }
        Log.e(TAG, "UI object list is null or empty.");
        $jacocoInit[12] = true;
    }

    /**
     * Fetches the 31-entry probe array from the JaCoCo offline agent on first use and caches it in
     * $jacocoData.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(-6349391206161385694L, "com/dranotix/presencesdk/util/TypeFaceUtil", 31);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
