/*
 * String constants naming keys, plus one schema version number, gathered in a final class with a
 * single shared INSTANCE. The keys are plain literals, so changing one changes what it matches
 * wherever it is read.
 */
package unified.vpn.sdk;

public final class SdkKeys {

    @D1.l_2
    public static final SdkKeys INSTANCE = new SdkKeys();

    @D1.l_2
    public static final String GROUP_ID = "group_id";

    @D1.l_2
    public static final String ID = "id";

    @D1.l_2
    public static final String META = "meta";

    @D1.l_2
    public static final String REQUEST_INTERVAL = "request_interval";

    /**
     * This is the only int constant. As a compile-time constant it is inlined into callers, so
     * changing it means recompiling the code that uses it.
     */
    public static final int SCHEMA_VERSION = 3;

    @D1.l_2
    public static final String SECTIONS = "sections";

    @D1.l_2
    public static final String SECTIONS_MAP = "sections_map";

    @D1.l_2
    public static final String SECTION_A = "A";

    @D1.l_2
    public static final String TEST_ID = "test_id";

    @D1.l_2
    public static final String VALUE = "value";
}
