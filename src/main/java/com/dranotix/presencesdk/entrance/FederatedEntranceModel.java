/*
 * Input checks for the entrance flow: null and zero-length text count as empty, and email
 * validation is passed to CommonUtils.
 */
package com.dranotix.presencesdk.entrance;

import com.dranotix.presencesdk.util.CommonUtils;

public class FederatedEntranceModel {

    boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    boolean isEmailValid(String s) {
        return CommonUtils.isEmailValid(s);
    }
}
