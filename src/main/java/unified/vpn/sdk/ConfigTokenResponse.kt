/*
 * Wraps a config token response whose times are in seconds and judges expiry against the current
 * clock.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

/**
 * POJO class for /config/token HTTP Response
 */
data class ConfigTokenResponse(
    @SerializedName("create_time")
    val creationTime: Long,
    @SerializedName("expire_time")
    val expireTime: Long,
    @SerializedName("token")
    val token: String,
) {
    val expireTimeMillis: Long
        get() = expireTime * 1000

    fun isExpired(): Boolean {
        // Expiry is moved earlier by the timeout margin: expireTime 100 with a 5000 ms margin
        // counts as expired from 95000 ms.
        val realExpirationTime =
            expireTimeMillis - TimeoutConfig.INSTANCE.timeoutMillis
        val now = System.currentTimeMillis()
        return realExpirationTime < now
    }
}
