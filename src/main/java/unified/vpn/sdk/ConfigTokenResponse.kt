package unified.vpn.sdk

/**
 * POJO class for /config/token HTTP Response
 */
data class ConfigTokenResponse(
    @z.SerializedName("create_time")
    val creationTime: Long,
    @z.SerializedName("expire_time")
    val expireTime: Long,
    @z.SerializedName("token")
    val token: String,
) {
    /**
     * expire_time arrives in seconds, so 1700 becomes 1,700,000 milliseconds.
     */
    val expireTimeMillis: Long
        get() = expireTime * 1000

    /**
     * Reports expiry early by TimeoutConfig.timeoutMillis, so a token near its deadline counts as
     * expired.
     */
    fun isExpired(): Boolean {
        val realExpirationTime =
            expireTimeMillis - TimeoutConfig.timeoutMillis
        val now = System.currentTimeMillis()
        return realExpirationTime < now
    }
}
