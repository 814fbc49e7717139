/*
 * Throws an unchecked RuntimeException when a boolean check fails or a value is null, so callers
 * need no throws clause. The one-argument overloads supply a default message and delegate to the
 * two-argument forms, which do the test.
 */
package com.dranotix.servos.util;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class Preconditions {
	private static transient boolean[] $jacocoData;

	private Preconditions() {
		$jacocoInit()[0] = true;
	}

	public static void check(boolean assertion) {
		boolean[] $jacocoInit = $jacocoInit();
		check(assertion, "Assertion failed");
		$jacocoInit[1] = true;
	}

	public static void check(boolean assertion, String failMsg) {
		boolean[] $jacocoInit = $jacocoInit();
		// The given failMsg becomes the exception message unchanged; nothing is thrown when
		// assertion holds.
		if (!assertion) {
			$jacocoInit[2] = true;
			RuntimeException e = new RuntimeException(failMsg);
			$jacocoInit[3] = true;
			throw e;
		}
		$jacocoInit[4] = true;
	}

	public static void checkNotNull(Object thing) {
		boolean[] $jacocoInit = $jacocoInit();
		checkNotNull(thing, "Precondition checkNotNull() failed");
		$jacocoInit[5] = true;
	}

	public static void checkNotNull(Object thing, String failMsg) {
		boolean[] $jacocoInit = $jacocoInit();
		// Only null fails; empty strings or collections pass.
		if (thing == null) {
			$jacocoInit[6] = true;
			RuntimeException e = new RuntimeException(failMsg);
			$jacocoInit[7] = true;
			throw e;
		}
		$jacocoInit[8] = true;
	}

	private static boolean[] $jacocoInit() {
		boolean[] zArr = $jacocoData;
		if (zArr != null) {
			return zArr;
		}
		boolean[] probes = Offline.getProbes(-8416952902129463882L, "com/dranotix/servos/util/Preconditions", 9);
		$jacocoData = probes;
		return probes;
	}
}
