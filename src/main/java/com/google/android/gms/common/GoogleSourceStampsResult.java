/*
 * Declares a final class with no members, so it holds no state.
 */
package com.google.android.gms.common;

public final class GoogleSourceStampsResult {
}
