/*
 * Wraps a link URL in a span that keeps a reference to the TmxSingleTicketVariantView that built
 * it, and records coverage probes through the JaCoCo runtime as it runs.
 */
package com.dranotix.presencesdk.event_tickets;

import android.text.TextPaint;
import android.text.style.URLSpan;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

// Link span that is drawn without an underline.
class TmxSingleTicketVariantView$1 extends URLSpan {

  private static transient boolean[] $jacocoData;

  final TmxSingleTicketVariantView outer;

  TmxSingleTicketVariantView$1(TmxSingleTicketVariantView outer, String url) {
    super(url);
    boolean[] $jacocoInit = $jacocoInit();
    this.outer = outer;
    $jacocoInit[0] = true;
  }

  @Override
  public void updateDrawState(TextPaint textPaint) {
    boolean[] $jacocoInit = $jacocoInit();
    // The URLSpan styling is applied first, and the underline is switched off after it, so this
    // override wins over the default.
    super.updateDrawState(textPaint);
    $jacocoInit[1] = true;
    textPaint.setUnderlineText(false);
    $jacocoInit[2] = true;
  }

  /**
   * Fetches this class's three probe slots from the JaCoCo runtime on first use and caches them in
   * the static field.
   */
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = TmxSingleTicketVariantView$1.$jacocoData;
    if ($jacocoData != null) {
      return $jacocoData;
    }
    boolean[] $jacocoInit = Offline.getProbes(5668678122150974385L, "com/dranotix/presencesdk/event_tickets/TmxSingleTicketVariantView$1", 3);
    TmxSingleTicketVariantView$1.$jacocoData = $jacocoInit;
    return $jacocoInit;
  }
}
