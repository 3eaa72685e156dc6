/*
 * Adds a bearer token from ValidTokenUseCase to each outgoing request and retries when the reply
 * is 401. One attempt id per call goes into the Bundle used for every token lookup. After three
 * 401 replies, it makes one last call with chain.w() and no added header.
 */
package unified.vpn.sdk

import android.os.Bundle
import java.util.UUID

class TokenAuthInterceptor(
    private val validTokenUseCase: ValidTokenUseCase
) : h1.z_2 {

    companion object {
        private const val HEADER_AUTH = "Authorization"
        private const val HEADER_ATTEMPT = "attempt_id"
        private const val HEADER_AUTH_HEADER_VALUE_PREFIX = "Bearer "
        private const val HTTP_STATUS_UNAUTHORIZED = 401
        private const val MAX_RETRY_COUNT = 3
    }

    override fun a(chain: h1.z_2.a_2): h1.I_2 {
        // A single id is shared by all retries of this request, not drawn anew per try.
        val bundle = Bundle().apply {
            putString(HEADER_ATTEMPT, UUID.randomUUID().toString())
        }
        var counter = 0
        do {
            val token = obtainToken(bundle)
            val response = chain.f(
                chain.w().n()
                    .n(HEADER_AUTH, HEADER_AUTH_HEADER_VALUE_PREFIX + token).b()
            )
            if (response.l0() != HTTP_STATUS_UNAUTHORIZED) {
                return response
            }
            // Dropping the cached token makes the next obtainToken call get a different one.
            validTokenUseCase.invalidate()
            // A failure thrown here is ignored, so the retry still goes ahead.
            runCatching { i1.f_2.o(response) }
        } while (++counter < MAX_RETRY_COUNT)

        // Fallback after 3 failed attempts with invalid tokens
        return chain.f(chain.w())
    }

    fun obtainToken(
        bundle: Bundle
    ): String? {
        return validTokenUseCase.getToken(bundle)
    }
}
