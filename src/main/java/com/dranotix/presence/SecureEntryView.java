/*
 * Renders entry codes into two child code views inside overlayView, and shows errorView in their
 * place when no code can be drawn. setToken stores the tokens, resets shownStep and calls
 * showCodes. showCodes builds bitmaps only when the clock's 15-second step differs from shownStep,
 * then reposts the shared rotation Runnable for the next step boundary. Attaching to a window
 * calls showCodes again to resume the cycle, while detaching removes the pending callback and
 * cancels any flash. showError stops the cycle until showCodes runs again.
 */
package com.dranotix.presence;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.dranotix.presence.time.SecureEntryClock;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shows a ticket's entry code: a PDF417 barcode for the token and a QR code for a QR or 3PA token,
 * drawn with ZXing. A secure token "barcode:secret" rotates with the SecureEntryClock: each
 * 15-second step the PDF417 holds "barcode:code:step", code being the 6-digit TOTP (RFC 6238,
 * HMAC-SHA1) of the secret for that step. Any other token is drawn as it is. Each rotation
 * flashes the codes while animation is enabled.
 */
public class SecureEntryView extends FrameLayout implements EntryView {

    /**
     * The length of one clock step in milliseconds; both the step number and the delay until the
     * next rotation derive from it.
     */
    static final long ROTATION_MILLIS = 15000;

    final View overlayView;
    Animator animator;

    private final Pdf417View pdf417View;
    private final QrCodeView qrCodeView;
    private final TextView errorView;
    /**
     * A single Runnable instance, so removeCallbacks in showCodes, showError and
     * onDetachedFromWindow finds and removes the pending rotation.
     */
    private final Runnable rotation = this::showCodes;

    private String token;
    private String qrToken;
    private String errorText;
    /**
     * -1 means nothing has been drawn for the current tokens, which forces the next showCodes to
     * draw and keeps that draw from flashing.
     */
    private long shownStep = -1;
    private boolean isAnimationEnabled;
    private boolean isSubtitleBranded;
    @ColorInt
    private int brandingColor;

    public SecureEntryView(Context context) {
        this(context, null);
    }

    public SecureEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecureEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout codes = new LinearLayout(context);
        codes.setOrientation(LinearLayout.VERTICAL);
        codes.setGravity(Gravity.CENTER_HORIZONTAL);
        pdf417View = new Pdf417View(context);
        codes.addView(pdf417View, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        qrCodeView = new QrCodeView(context);
        codes.addView(qrCodeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.se_sdk_qr_code_min_width)));
        overlayView = codes;
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(getResources().getColor(R.color.se_sdk_error_text_color));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        errorText = getResources().getString(R.string.se_sdk_default_error_text);
        brandingColor = getResources().getColor(R.color.se_sdk_text_color);
        pdf417View.setVisibility(GONE);
        qrCodeView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    @Override
    public void disableAnimation() {
        isAnimationEnabled = false;
        qrCodeView.disableAnimation();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void enableAnimation() {
        isAnimationEnabled = true;
        qrCodeView.enableAnimation();
    }

    @Override
    public void setQrCodeSubtitle(String subtitle) {
        qrCodeView.setSubtitleText(subtitle);
    }

    @Override
    public void setPdf417Subtitle(String subtitle) {
        pdf417View.setSubtitleText(subtitle);
    }

    @Override
    public void setToken(String token) {
        setToken(token, null);
    }

    @Override
    public void setToken(String token, String qrcode) {
        // Empty or null tokens are stored as null, so their code is hidden.
        this.token = TextUtils.isEmpty(token) ? null : token;
        this.qrToken = TextUtils.isEmpty(qrcode) ? null : qrcode;
        // Resetting shownStep makes showCodes redraw even within the same step, and the first draw
        // of new tokens does not flash.
        shownStep = -1;
        showCodes();
    }

    /**
     * A primary web auth token (a third-party ticket's) is shown as a QR code as it is.
     */
    @Override
    public void setToken(String token, boolean isWebAuthTokenPrimary) {
        if (isWebAuthTokenPrimary) {
            setToken3PA(token);
        } else {
            setToken(token);
        }
    }

    @Override
    public void setToken3PA(String token) {
        setToken(null, token);
    }

    @Override
    public void showError(String message, Bitmap newImage) {
        // The pending rotation is removed so that a later step cannot bring the codes back over
        // the error.
        removeCallbacks(rotation);
        overlayView.setVisibility(GONE);
        errorView.setText(message);
        errorView.setCompoundDrawablesWithIntrinsicBounds(null,
                newImage == null ? null : new BitmapDrawable(getResources(), newImage), null, null);
        errorView.setVisibility(VISIBLE);
    }

    @Override
    public void setErrorText(String errorText) {
        this.errorText = errorText;
        if (errorView.getVisibility() == VISIBLE) {
            errorView.setText(errorText);
        }
    }

    @Override
    @Deprecated
    public void setBrandingColor(@ColorInt int brandingColor) {
        this.brandingColor = brandingColor;
        applySubtitleColor();
    }

    /**
     * True draws the subtitles in the branding colour, false in the default text colour.
     */
    @Override
    @Deprecated
    public void enableBrandedSubtitle(boolean toggle) {
        isSubtitleBranded = toggle;
        applySubtitleColor();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // shownStep is kept, so within the same step this only reschedules the rotation; in a
        // later step it redraws and may flash.
        if (token != null || qrToken != null) {
            showCodes();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rotation);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void applySubtitleColor() {
        int color = isSubtitleBranded ? brandingColor : getResources().getColor(R.color.se_sdk_text_color);
        pdf417View.subtitlePaint.setColor(color);
        qrCodeView.subtitlePaint.setColor(color);
        pdf417View.invalidate();
        qrCodeView.invalidate();
    }

    /**
     * Draws the codes for the clock's current step, then comes back at the start of the next
     * step while a token rotates.
     */
    private void showCodes() {
        removeCallbacks(rotation);
        if (token == null && qrToken == null) {
            showNotShown();
            return;
        }
        long now = SecureEntryClock.getInstance(getContext()).now();
        // Integer division numbers the 15-second windows: 1,000,000 ms gives step 66, which began
        // at 990,000 ms.
        long step = now / ROTATION_MILLIS;
        // Only a barcode token with a colon that has text both before and after it rotates.
        boolean rotating = token != null && secretIndex(token) > 0;
        // Within the step already shown, nothing is redrawn; only the next rotation is scheduled.
        if (step != shownStep) {
            try {
                if (token != null) {
                    pdf417View.setImageBitmap(encode(rotating ? rotatedCode(token, step) : token, BarcodeFormat.PDF_417));
                }
                if (qrToken != null) {
                    qrCodeView.setImageBitmap(encode(qrToken, BarcodeFormat.QR_CODE));
                }
            } catch (WriterException | GeneralSecurityException e) {
                // A failed encode or HMAC replaces the codes with the error and schedules no
                // further rotation.
                showNotShown();
                return;
            }
            // Flashes only on a step change after an earlier draw, and only while animation is
            // enabled.
            if (shownStep != -1 && isAnimationEnabled) {
                flash();
            }
            shownStep = step;
            pdf417View.setVisibility(token != null ? VISIBLE : GONE);
            qrCodeView.setVisibility(qrToken != null ? VISIBLE : GONE);
            errorView.setVisibility(GONE);
            overlayView.setVisibility(VISIBLE);
        }
        if (rotating && isAttachedToWindow()) {
            // The delay reaches the next step boundary: at 1,000,000 ms it is 15,000 - 10,000 =
            // 5,000 ms. A detached view schedules nothing until onAttachedToWindow resumes the
            // cycle.
            postDelayed(rotation, ROTATION_MILLIS - now % ROTATION_MILLIS);
        }
    }

    private void showNotShown() {
        showError(errorText, null);
        AnalyticsHelper.sendAnalyticEvent(getContext(), AnalyticsHelper.EVENT_SECUREVIEW_NOT_SHOWN);
    }

    private void flash() {
        // Cancelling the previous flash keeps two animators from driving overlayView's alpha at
        // once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(overlayView, View.ALPHA, 1f, 0.3f, 1f).setDuration(400);
        animator.addListener(new SecureEntryViewAnimationListener(this));
        animator.start();
    }

    private static int secretIndex(String token) {
        int index = token.indexOf(':');
        // Returns the first colon's index, or -1 when there is no colon or it is the last
        // character: "abc:xyz" gives 3, "abc:" gives -1, and ":xyz" gives 0, which showCodes
        // treats as not rotating.
        return index < token.length() - 1 ? index : -1;
    }

    static String rotatedCode(String token, long step) throws GeneralSecurityException {
        int index = secretIndex(token);
        Mac mac = Mac.getInstance("HmacSHA1");
        // The HMAC key is the UTF-8 bytes of everything after the first colon, so the secret may
        // itself contain colons.
        mac.init(new SecretKeySpec(token.substring(index + 1).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        // The low four bits of the last byte pick an offset from 0 to 15, and the 20-byte
        // HMAC-SHA1 result always has four bytes from there.
        int offset = hash[hash.length - 1] & 0xf;
        int binary = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
        // The last six decimal digits are zero-padded with Locale.US digits: 1,234,567 gives
        // "234567" and 42 gives "000042", so step 66 yields "abc:000042:66".
        return token.substring(0, index) + ":" + String.format(Locale.US, "%06d", binary % 1000000) + ":" + step;
    }

    private static Bitmap encode(String content, BarcodeFormat format) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, 0, 0);
        // The bitmap takes the matrix's own width and height, one pixel per cell, with set cells
        // black and the rest white.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
