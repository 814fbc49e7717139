package com.android.volley;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class R {

	private R() {$jacocoInit()[0] = true;
	}

	private static /* synthetic */ boolean[] $jacocoInit() {
		boolean[] zArr = $jacocoData;
		if (zArr != null) {
			return zArr;
		}
		boolean[] probes = Offline.getProbes(-6457304177913469214L, "com/android/volley/R", 1);
		$jacocoData = probes;
		return probes;
	}

	private static transient /* synthetic */ boolean[] $jacocoData;
}
