/*
 * Reads JSON strings into the SDK's model classes with a default Gson, checking that underscore
 * keys such as report_name and access_token reach their getters. JsonPatchBuilder output is parsed
 * back as a JSONArray so that each operation can be checked by position and key. The remaining
 * tests compare token expiry against the current clock and resolve paths under the external files
 * directory.
 */
package unified.vpn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JSON models read with Gson by their wire names, the JSON patch builder, and the Kotlin parts. */
@RunWith(RobolectricTestRunner.class)
public class JsonModelsTest {

    /**
     * A default Gson, so only the model classes themselves decide how JSON keys map to fields.
     */
    private final Gson gson = new Gson();

    @Test
    public void modelsAreReadByTheirWireNames() {
        RemoteConfig config = gson.fromJson("{\"application\":{\"analytics\":{\"country\":\"de\","
                + "\"report_name\":\"daily\",\"domains\":{\"primary\":[\"a.example\"],\"backup\":[\"b.example\"]}}}}",
                RemoteConfig.class);
        RemoteConfig.AnalyticsConfig analytics = config.getApplication().getAnalytics();
        assertEquals("de", analytics.getCountry());
        assertEquals("daily", analytics.getReportName());
        // An object with country, report name and domains is complete, while one with only a
        // country is not.
        assertTrue(analytics.isComplete());
        // false gives the primary domains only; true appends the backup domains after them.
        assertEquals(List.of("a.example"), analytics.getDomainList(false));
        assertEquals(List.of("a.example", "b.example"), analytics.getDomainList(true));
        assertFalse(gson.fromJson("{\"country\":\"de\"}", RemoteConfig.AnalyticsConfig.class).isComplete());

        ServerEndpoint endpoint = gson.fromJson(
                "{\"ip4\":\"10.0.0.1\",\"port\":443,\"headers\":{\"X-Test\":\"1\"}}", ServerEndpoint.class);
        assertEquals("10.0.0.1", endpoint.getIp4());
        assertEquals(443, endpoint.getPort());
        // The headers object is read as a string-to-string map.
        assertEquals(Map.of("X-Test", "1"), endpoint.getHeaders());

        BaseResponse response = gson.fromJson("{\"result\":\"OK\",\"error\":\"none\",\"httpCode\":200}",
                BaseResponse.class);
        // httpCode is present in the JSON, but only result and error are checked.
        assertEquals("OK", response.getResult());
        assertEquals("none", response.getError());

        assertEquals(2, gson.fromJson("{\"policy\":2,\"reason\":[\"com.example\"]}", AppPolicy.class).getPolicy());
        assertEquals(24, gson.fromJson("{\"route\":\"10.0.0.0\",\"mask\":24}", Route.class).getMask());
        assertEquals("de", gson.fromJson("{\"debug_geoip_country\":\"de\"}", GeoIpDebugInfo.class).getCountry());
        assertEquals("me@example", gson.fromJson("{\"email\":\"me@example\"}", Social.class).getEmail());
        assertEquals("connect", gson.fromJson("{\"event\":\"connect\",\"properties\":{}}", JsonEvent.class).getEvent());
        assertEquals("u", gson.fromJson("{\"username\":\"u\",\"password\":\"p\",\"config\":\"c\"}",
                ConnectionConfig.class).getUsername());
        // The enum is read from its constant name.
        assertEquals(VpnConfig.Mode.BINDER, gson.fromJson("{\"mode\":\"BINDER\"}", VpnConfig.class).getMode());
        assertEquals(3, gson.fromJson("{\"country\":\"de\",\"servers\":3}", Country.class).getServers());
        assertEquals("token", gson.fromJson("{\"access_token\":\"token\"}", User.class).getAccessToken());

        ConfigDataResponse data = gson.fromJson(
                "{\"configs\":{\"vpn\":{\"version\":\"7\",\"ids\":[\"a\"]}},\"ttl\":60}", ConfigDataResponse.class);
        assertEquals(60L, data.getTtlMillis());
        // The configs object becomes a map keyed by section name; version is read as text, and an
        // absent error reads as null.
        assertEquals("7", data.getConfigsMap().get("vpn").getVersionText());
        assertNull(data.getConfigsMap().get("vpn").getErrorText());
    }

    @Test
    public void patchBuilderListsItsOperationsInOrder() throws Exception {
        JSONObject merge = new JSONObject().put("enabled", true);
        String patch = JsonPatchBuilder.create()
                .set("config.json", "mtu", 1400)
                .addToArray("config.json", "dns", "1.1.1.1")
                .setWhere("type", "ipv4")
                .mergeObject("config.json", "features", merge)
                .remove("config.json", "legacy")
                .toJsonString();
        JSONArray operations = new JSONArray(patch);
        // Four entries: set, array-add, object-merge and remove.
        assertEquals(4, operations.length());
        assertEquals("set", operations.getJSONObject(0).getString("action"));
        // The value keeps its numeric type and reads back as the int 1400.
        assertEquals(1400, operations.getJSONObject(0).getInt("value"));
        // setWhere adds the condition to the last operation, which stays listed once.
        assertEquals("array-add", operations.getJSONObject(1).getString("action"));
        assertEquals("ipv4", operations.getJSONObject(1).getString("where-value"));
        assertEquals("object-merge", operations.getJSONObject(2).getString("action"));
        // A remove operation carries no value key.
        assertFalse(operations.getJSONObject(3).has("value"));

        // With no operation yet, setWhere has nothing to attach its condition to and throws
        // JSONException.
        assertThrows(JSONException.class, () -> JsonPatchBuilder.create().setWhere("type", "ipv4"));
    }

    @Test
    public void tokenExpiresFiveMinutesEarly() {
        // Times in the token JSON are in seconds; getExpireTimeMillis multiplies by 1000.
        long nowSeconds = System.currentTimeMillis() / 1000;
        ConfigTokenResponse fresh = gson.fromJson("{\"create_time\":" + nowSeconds + ",\"expire_time\":"
                + (nowSeconds + 600) + ",\"token\":\"t\"}", ConfigTokenResponse.class);
        assertEquals("t", fresh.getToken());
        assertEquals((nowSeconds + 600) * 1000, fresh.getExpireTimeMillis());
        // 600 s ahead less the 300 s margin is still in the future, so not expired; 240 s ahead is
        // inside the margin, so expired.
        assertFalse(fresh.isExpired());
        assertTrue(new ConfigTokenResponse(nowSeconds, nowSeconds + 240, "t").isExpired());
    }

    @Test
    public void filesResolveUnderTheExternalFilesDirectory() {
        Context context = RuntimeEnvironment.getApplication();
        // The root equals getExternalFilesDir(null), and a relative path resolves as a child of
        // that root.
        File root = ExternalFilesKt.externalFilesDir(context);
        assertEquals(context.getExternalFilesDir(null), root);
        assertEquals(new File(root, "sections/vpn.json"), new ContextFileResolver(context).resolveFile("sections/vpn.json"));
        assertEquals("SectionDescriptor(sectionName='vpn')", new SectionDescriptor("vpn").toString());
    }
}
