/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dranotix.presencesdk.eventlist;

class TmxEventListModel$1 {
}
