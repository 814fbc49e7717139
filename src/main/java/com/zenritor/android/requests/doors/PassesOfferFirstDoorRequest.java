/*
 * A web-view request for the passes purchase page. getPath builds the path from "/passes/buy" and
 * the program id, and both constructors pass false to the parent.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.requests.WebViewRequest;
import com.zenritor.android.utils.ExpUrlUtils;

public class PassesOfferFirstDoorRequest extends WebViewRequest{
  public String programId;

  public PassesOfferFirstDoorRequest() {
    super(false);
  }

  public PassesOfferFirstDoorRequest(String programId) {
    super(false);
    this.programId = programId;
  }

  @Override
  public String getPath() {
    return ExpUrlUtils.addIdentifier("/passes/buy", programId);
  }
}
