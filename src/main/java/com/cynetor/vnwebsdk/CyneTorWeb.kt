package com.cynetor.vnwebsdk

const val ALGORITHM = "EC"

val TAG = CyneTorWeb::class.qualifiedName

const val DOMAIN = "ordernext.com"

const val PATH = "websdk"

const val PROTOCOL = "https://"

const val HEADER_CLAIMS_ENCODING = "UTF-8"

/**
 * The ES256 signing header pairs with the EC key algorithm above.
 */
const val HEADER = "{\"alg\":\"ES256\",\"typ\":\"JWT\"}"
