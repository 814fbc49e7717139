/*
 * Keeps the payment encryption certificate and its id in a private shared-preferences file,
 * encrypts a card number against that certificate, and maps long card-network names to short ones.
 * storeCert writes what the certificate request returned, and checkCert, getEncryptionCertificate
 * and getEncryptionCertificateId read the same keys back, each falling back to an empty string
 * when nothing was stored. getEncryptedCreditCardData takes the certificate text itself, so
 * callers read it first and pass it in.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

class TmxResaleUtil {

    /**
     * File and key names shared by every read and write below; renaming one leaves certificates
     * already stored under the old name unreadable.
     */
    private static final String PAYMENT_CERT_SHARED_PREFERENCES_FILE = "payment_certificate_file";

    private static final String PAYMENT_CERT_ID = "payment_api_certificate_id";

    private static final String PAYMENT_CERT_VALUE = "payment_api_certificate_value";

    private static final String CARD_TYPE_LONG_AMERICAN_EXPRESS = "AMEX";

    private static final String CARD_TYPE_LONG_DISCOVER = "DISCOVER_NETWORK";

    private static final String CARD_TYPE_LONG_DINER = "DINERS";

    private static final String CARD_TYPE_LONG_VISA = "Visa";

    private static final String CARD_TYPE_LONG_MASTERCARD = "Master Card";

    private static final String CARD_TYPE_SHORT_AMERICAN_EXPRESS = "Amex";

    private static final String CARD_TYPE_SHORT_DISCOVER = "Discover";

    private static final String CARD_TYPE_SHORT_DINER = "Diners";

    private static final String CARD_TYPE_SHORT_VISA = "Visa";

    private static final String CARD_TYPE_SHORT_MASTERCARD = "Mc";

    boolean mIsHostEvent = false;

    /**
     * True only when a non-empty certificate value is stored; a missing key reads as the empty
     * default and gives false, and the id key is not checked at all.
     */
    static final boolean checkCert(Context aContext) {
        String blob = aContext.getSharedPreferences(PAYMENT_CERT_SHARED_PREFERENCES_FILE, 0).getString(PAYMENT_CERT_VALUE, "");
        return !TextUtils.isEmpty(blob);
    }

    static final String getEncryptionCertificate(Context aContext) {
        String value = aContext.getSharedPreferences(PAYMENT_CERT_SHARED_PREFERENCES_FILE, 0).getString(PAYMENT_CERT_VALUE, "");
        return value;
    }

    static final String getEncryptionCertificateId(Context aContext) {
        String certId = aContext.getSharedPreferences(PAYMENT_CERT_SHARED_PREFERENCES_FILE, 0).getString(PAYMENT_CERT_ID, "");
        return certId;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * checkCert call right after this already sees the new value.
     */
    static final void storeCert(Context aContext, TmxGetCertificateResponseBody aResponse) {
        SharedPreferences prefs = aContext.getSharedPreferences(PAYMENT_CERT_SHARED_PREFERENCES_FILE, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PAYMENT_CERT_ID, aResponse.getId());
        editor.putString(PAYMENT_CERT_VALUE, aResponse.getCertificate());
        editor.apply();
    }

    static final String getEncryptedCreditCardData(String aCertificate, String aCardNumber) throws CertificateException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // Rebuild a PEM block with 64-character lines from whatever form the certificate was stored in
        String pem = "-----BEGIN CERTIFICATE-----\n" + aCertificate.replaceAll("-----.*-----", "").replaceAll("[\\p{Space}]", "").replaceAll("(.{64})", "$1\n") + "\n-----END CERTIFICATE-----";
        // The first 16 characters of a random UUID, hyphens included, are prefixed so the same
        // card encrypts differently each time; a 16-digit card number gives a 32-character
        // plaintext.
        String guid = UUID.randomUUID().toString().substring(0, 16);
        String unencryptedData = guid + aCardNumber;
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(pem.getBytes()));
        // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11, for example
        // 245 bytes with a 2048-bit key, so the prefix plus the card number must stay under that
        // or doFinal fails.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE, and the cipher takes the public key out of the
        // certificate.
        rsa.init(1, cert);
        byte[] encryptedData = rsa.doFinal(unencryptedData.getBytes());
        // Flag 2 is Base64.NO_WRAP, so the result is a single line with no line breaks.
        String encodedData = Base64.encodeToString(encryptedData, 2);
        return encodedData;
    }

    /**
     * Matching ignores case, so "master card" gives "Mc" and "AMEX" gives "Amex"; an unknown name
     * such as "JCB" comes back unchanged, and null comes back as null because
     * equalsIgnoreCase(null) is false.
     */
    static final String shortenCardTypeName(String aLongCardTypeName) {
        String shortName = aLongCardTypeName;
        if (CARD_TYPE_LONG_AMERICAN_EXPRESS.equalsIgnoreCase(aLongCardTypeName)) {
            shortName = CARD_TYPE_SHORT_AMERICAN_EXPRESS;
        } else if (CARD_TYPE_LONG_VISA.equalsIgnoreCase(aLongCardTypeName)) {
            shortName = CARD_TYPE_SHORT_VISA;
        } else if (CARD_TYPE_LONG_MASTERCARD.equalsIgnoreCase(aLongCardTypeName)) {
            shortName = CARD_TYPE_SHORT_MASTERCARD;
        } else if (CARD_TYPE_LONG_DISCOVER.equalsIgnoreCase(aLongCardTypeName)) {
            shortName = CARD_TYPE_SHORT_DISCOVER;
        } else if (CARD_TYPE_LONG_DINER.equalsIgnoreCase(aLongCardTypeName)) {
            shortName = CARD_TYPE_SHORT_DINER;
        }
        return shortName;
    }

    TmxResaleUtil() {
    }
}
