package com.dranotix.presence;

import android.graphics.Bitmap;

import androidx.annotation.ColorInt;

/**
 * Display a bitmap of a token, along with an optional subtitle
 */

interface EntryView {


    /**
     * Disables the animation on this view.
     */
    void disableAnimation();

    /**
     * Enables the animation on this view.
     */
    void enableAnimation();

    /**
     * set the subtitle value that is shown with the QR code token bitmap
     *
     * @param subtitle a string to display with the QR code
     */
    void setQrCodeSubtitle(String subtitle);

    /**
     * set the subtitle value that is shown with the pdf417 token bitmap
     *
     * @param subtitle a string to display with the pdf417 bitmap
     */
    void setPdf417Subtitle(String subtitle);

    /**
     * Sets the token string. This tells the view to create a bitmap matching the token string.
     *
     * @param token string token value
     */
    void setToken(String token);

    /**
     * Sets the token string. This tells the view to create a bitmap matching the token string.
     *
     * @param token Pdf417 string token value
     * @param qrcode QR string token value
     */
    void setToken(String token, String qrcode);

    /**
     * Sets the token string. This tells the view to create a bitmap matching the token string.
     *
     * @param token Pdf417 string token value
     * @param isWebAuthTokenPrimary whether the web auth token is the primary token
     */
    void setToken(String token, boolean isWebAuthTokenPrimary);

    /**
     * Displays an error message together with an image.
     *
     * @param message  The message text to display
     * @param newImage The image to display - generally an error icon
     */
    void showError(String message, Bitmap newImage);

    /**
     * allows developer specify their own error message
     *
     * @param errorText message to show to user
     */
    void setErrorText(String errorText);

    /**
     * Sets the color used for branding.
     *
     * @param brandingColor color for branding
     * @deprecated
     */
    @Deprecated
    void setBrandingColor(@ColorInt int brandingColor);

    /**
     * Deprecated, like setBrandingColor. The interface gives no behaviour for the toggle, so each
     * implementing view decides what true and false do.
     */
    @Deprecated
    void enableBrandedSubtitle(boolean toggle);

    /**
     * Sets a 3PA token. This tell the view to create a bitmap matching the token string.
     *
     * @param token the new 3PA token
     */
    void setToken3PA(String token);
}
