/*
 * Fetches terms-of-use text from a remote JSON endpoint, reads stored terms from an Archtics
 * member record, and submits acceptance of a terms version. Both network paths go through
 * TermsOfUseApi and report to a Consumer. Loading always yields a TermsOfUseTextResponse, whose
 * error field is set for a service error, an empty body or a body Gson cannot parse. Acceptance
 * yields null on success or the error text. TermsOfUseTextResponse is both the Gson target for
 * text and version and the carrier for local errors.
 */
package com.dranotix.presencesdk.entrance;

import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.login.UserInfoManager;

class TermsOfUseModel {

    private static final String TERMS_OF_USE_PATH = "/member/account/termsOfUse.json";

    private TermsOfUseApi mApi;
    /**
     * May be null when no member is stored; the getters then return empty strings.
     */
    UserInfoManager.MemberInfo archticsMember;

    TermsOfUseModel(TermsOfUseApi api, UserInfoManager.MemberInfo archticsMember) {
        mApi = api;
        this.archticsMember = archticsMember;
    }

    String getTermsOfUseUrl() {
        // The full URL is the base URL, then the config segment, then the fixed JSON path.
        return TmxGlobalConstants.TMX_BASE_URL +
                TmxGlobalConstants.TMX_URL_CONFIG +
                TERMS_OF_USE_PATH;
    }

    void loadTermsOfUse(Consumer<TermsOfUseTextResponse> listener) {
        mApi.loadTermsOfUse(getTermsOfUseUrl(), termsOfUseResponseTOu -> {
            // A non-empty service error takes precedence over any body; an empty error string
            // counts as no error.
            if (termsOfUseResponseTOu.getError() != null && termsOfUseResponseTOu.getError().length() != 0) {
                listener.accept(createTermsOfUseErrorResponse(termsOfUseResponseTOu.getError()));
            } else {
                if (!isEmpty(termsOfUseResponseTOu.getResponse())) {
                    Gson gson = new GsonBuilder().create();
                    TermsOfUseTextResponse termsOfUseText = null;
                    try {
                        // Gson fills only the text and version keys, so error stays null on a
                        // parsed body.
                        termsOfUseText = gson.fromJson(termsOfUseResponseTOu.getResponse(), TermsOfUseTextResponse.class);
                    } catch (Exception ex) {
                        // unparsable body is reported as malformed below
                    }
                    // Null here covers both a parse exception and Gson returning null for the
                    // body.
                    if (termsOfUseText != null) {
                        listener.accept(termsOfUseText);
                    } else {
                        listener.accept(createTermsOfUseErrorResponse("Malformed response"));
                    }
                } else {
                    listener.accept(createTermsOfUseErrorResponse("Empty response"));
                }
            }
        });
    }

    String getTermsOfUse() {
        // A null member and a null field both give an empty string, so callers only need
        // TextUtils.isEmpty.
        if (archticsMember == null) return "";
        return archticsMember.getTermsOfUse() != null ? archticsMember.getTermsOfUse() : "";
    }

    String getTermsOfUseVersion() {
        if (archticsMember == null) return "";
        return archticsMember.getTermsOfUseVersion() != null ? archticsMember.getTermsOfUseVersion() : "";
    }

    void acceptTermsOfUse(String touVersion, Consumer<String> listener) {
            mApi.acceptTermsOfUse(touVersion, termsOfUseResponse -> {
                // Unlike loading, any non-null error, even an empty one, is passed on as a
                // failure.
                if (termsOfUseResponse.getError() != null)
                    listener.accept(termsOfUseResponse.getError());
                else listener.accept(null);
            });
    }

    private TermsOfUseTextResponse createTermsOfUseErrorResponse(String errorMsg) {
        TermsOfUseTextResponse response = new TermsOfUseTextResponse();
        response.setError(errorMsg);
        return response;
    }

    private boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) return true;
        return false;
    }

    static class TermsOfUseTextResponse {
        @SerializedName("text")
        private String text;

        @SerializedName("version")
        private String version;

        /**
         * Has no SerializedName; it is filled locally through setError for failures.
         */
        private String error;

        TermsOfUseTextResponse() {
        }

        public String getVersion() {
            return version;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
