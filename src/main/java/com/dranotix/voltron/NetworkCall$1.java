/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.dranotix.voltron;

class NetworkCall$1 {
}
