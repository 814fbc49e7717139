/*
 * Declares a public class whose only member is a no-argument constructor.
 */
package com.google.android.gms.common;

public class GoogleSourceStampsChecker {

    public GoogleSourceStampsChecker() {
        super();
    }
}
