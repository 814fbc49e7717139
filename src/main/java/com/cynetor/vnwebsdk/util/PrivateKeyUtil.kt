/*
 * Turns an EC private key, read either from an assets file or from a supplied string, into a
 * signed JWT whose payload is the current user as JSON. Both paths decode the Base64 key text into
 * a PKCS#8 spec, build the key, serialize CyneTorWeb.currentUser and sign. The user is read at
 * call time, so the token reflects whoever is set then.
 */
package com.cynetor.vnwebsdk.util

import android.content.Context
import android.util.Base64
import android.util.Log
import com.cynetor.vnwebsdk.TAG
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.User
import io.jsonwebtoken.Jwts
import java.io.FileNotFoundException
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.spec.PKCS8EncodedKeySpec
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object PrivateKeyUtil {

    /**
     * Returns null only when the assets file is missing; malformed key text still throws from the
     * decode or key-generation steps.
     */
    fun getSignedJWTFromAssets(fileName: String, context: Context): String? {

        var privateKeyPEM = ""

        try {

            privateKeyPEM = Utils.loadPEM(fileName, context)

        } catch (fileNotFoundException: FileNotFoundException) {
            Log.e(TAG, "Cannot find Private Key file in assets. Please visit https://sdk-docs.example/quick-start-guide/ for more information.")
            return null
        }

        val privateKey: PrivateKey
        var compactJws: String? = null

            val kf = KeyFactory.getInstance("EC")
            // The text must be Base64 of a DER PKCS#8 key, and the key must be EC because the
            // factory is for EC.
            val keySpecPKCS8 = PKCS8EncodedKeySpec(Base64.decode(privateKeyPEM, Base64.NO_WRAP))
            privateKey = kf.generatePrivate(keySpecPKCS8)

            val stringHeader : String ="{\"alg\":\"ES256\",\"typ\":\"JWT\"}"
            // Encoding as the nullable type turns a missing user into the JSON literal null rather
            // than a failure.
            val stringPayload : String = Json.encodeToString<User?>(CyneTorWeb.currentUser)

            val encodedHeader = Base64.encodeToString(stringHeader.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            val encodedPayload = Base64.encodeToString(stringPayload.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

            // jjwt builds the header itself from the signing key.
            compactJws = Jwts.builder()
                .setPayload(stringPayload)
                .signWith(privateKey)
                .compact()
        return compactJws
    }

    /**
     * Same signing path as the assets variant, but the key text comes from Utils.extractPEM, and
     * every failure surfaces as an exception.
     */
    fun getSignedJWTFromString(keyString: String, context: Context): String {

        val privateKey: PrivateKey
        var compactJws: String? = null

        val kf = KeyFactory.getInstance("EC")
        val keySpecPKCS8 = PKCS8EncodedKeySpec(Base64.decode(Utils.extractPEM(keyString, context), Base64.NO_WRAP))
        privateKey = kf.generatePrivate(keySpecPKCS8)

        val stringHeader : String ="{\"alg\":\"ES256\",\"typ\":\"JWT\"}"
        val stringPayload : String = Json.encodeToString<User?>(CyneTorWeb.currentUser)

        val encodedHeader = Base64.encodeToString(stringHeader.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val encodedPayload = Base64.encodeToString(stringPayload.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

        compactJws = Jwts.builder()
            .setPayload(stringPayload)
            .signWith(privateKey)
            .compact()
        return compactJws
    }
}
