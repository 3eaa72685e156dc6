/*
 * Static null-handling helpers. It offers identity, assertions that throw NullPointerException on
 * null, null-tolerant equals and hashCode, and requireNonNull variants that return their argument
 * once the check passes.
 */
package app.util.objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 对象工具类
 */
public final class ObjectUtils {
    
    /**
     * Every attempt to construct an instance throws IllegalStateException, so the helpers are
     * reached only statically.
     */
    public ObjectUtils() {
        throw new IllegalStateException("No instances!");
    }
    
    /**
     * 恒等函数，返回原对象
     */
    public static <T> T identity(@Nullable T o) {
        return o;
    }
    
    /**
     * 断言不为 null
     */
    public static void assertNotNull(@Nullable Object o) {
        assertNotNullWithMessage(o, null);
    }
    
    /**
     * 断言不为 null，带消息
     */
    public static void assertNotNullWithMessage(
            @Nullable Object o,
            @Nullable String message) {
        if (o == null) {
            throw new NullPointerException(message);
        }
    }
    
    /**
     * 安全的相等性检查
     */
    public static boolean equalsNullSafe(@Nullable Object a, @Nullable Object b) {
        // Identity comparison covers two nulls and the same object. Otherwise a non-null a decides
        // through its equals, and a null a with a non-null b gives false.
        return a == b || (a != null && a.equals(b));
    }
    
    /**
     * 安全的 hashCode 计算
     */
    public static int hashCodeNullSafe(@Nullable Object o) {
        // A null reference hashes to 0, consistent with equalsNullSafe treating two nulls as
        // equal.
        return o != null ? o.hashCode() : 0;
    }
    
    /**
     * 要求非 null
     */
    @NonNull
    public static <T> T requireNonNull(@Nullable T o) {
        // Passes a null message, so a thrown NullPointerException carries no detail message.
        return requireNonNullWithMessage(o, null);
    }
    
    /**
     * 要求非 null，带消息
     */
    @NonNull
    public static <T> T requireNonNullWithMessage(@Nullable T o, @Nullable String message) {
        //noinspection ConstantConditions
        assertNotNullWithMessage(o, message);
        // Reached only for a non-null o, because the assertion above throws otherwise.
        return o;
    }
}
