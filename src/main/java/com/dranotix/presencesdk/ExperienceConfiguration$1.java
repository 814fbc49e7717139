/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dranotix.presencesdk;

class ExperienceConfiguration$1 {
}
