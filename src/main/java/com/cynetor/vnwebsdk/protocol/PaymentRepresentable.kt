package com.cynetor.vnwebsdk.protocol

/**
 * The result of an external payment: the processor's [nonce] and the payment [instrument] type.
 */
interface PaymentRepresentable {
    val nonce: String
    val instrument: String
}
