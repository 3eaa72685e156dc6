/*
 * Turns JSON text into objects for the Deserializer interface, with custom handling for Date and
 * HydraRoutes. The constructor registers the static adapter methods below and keeps the built
 * result as converter, which deserialize calls with the target class. Dates are written as a
 * single millisecond value; when reading, either such a value or text in one of the DATE_FORMATS
 * patterns is accepted.
 */
package unified.vpn.sdk;

import android.annotation.SuppressLint;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import y.e_2;
import y.f_2;
import y.i_2;
import y.j_2;
import y.k_2;
import y.o_2;
import y.q_2;
import y.r_2;
import y.s_2;

public class JsonDateConverter implements Deserializer {

    public final e_2 converter;
    @SuppressLint("SimpleDateFormat")
    public static List<SimpleDateFormat> DATE_FORMATS = new ArrayList<>(Arrays.asList(
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"),
            new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"))
    );

    public JsonDateConverter() {
        final s_2<Date> serializer = JsonDateConverter::serializeDate;
        final j_2<Date> deserializer = JsonDateConverter::deserializeDate;
        final j_2<HydraRoutes> hydraRoutesDeserializer = JsonDateConverter::deserializeString;
        // Date is registered twice, once with the reading adapter and once with the writing one,
        // so dates in both directions go through the methods below.
        converter = new f_2()
                .m(Date.class, deserializer)
                .m(Date.class, serializer)
                .m(HydraRoutes.class, hydraRoutesDeserializer)
                .e();
    }

    public static k_2 serializeDate(Date date, Type type, r_2 context) {
        // A null date is written as 0 rather than being left out.
        return new q_2(date == null ? 0 : date.getTime());
    }

    public static Date deserializeDate(k_2 json, Type type, i_2 context) throws o_2 {
        if (json.u()) {
            final q_2 jsonPrimitive = (q_2) json;
            // This branch builds the Date directly from the long returned by n(); a non-primitive
            // element, or a primitive that takes neither branch, falls through to null.
            if (jsonPrimitive.y()) {
                return new Date(jsonPrimitive.n());
            } else if (jsonPrimitive.z()) {
                final String primitiveJson = jsonPrimitive.q();
                // try each known format until one parses; the formats are shared and not
                // thread-safe, so one parse runs at a time
                synchronized (DATE_FORMATS) {
                    // Patterns are tried in list order and the first that parses wins.
                    // DateFormat.parse may stop before the end of the text, so the bare seconds
                    // pattern accepts text the patterns above it would also take but ignores any
                    // zone; that is why it stays last.
                    for (SimpleDateFormat dateFormat : DATE_FORMATS) {
                        try {
                            return dateFormat.parse(primitiveJson);
                        } catch (ParseException ignored) {
                        }
                    }
                }
            }
        }
        // Text that matches no pattern yields null rather than an exception.
        return null;
    }

    public static HydraRoutes deserializeString(k_2 json, Type type, i_2 context) throws o_2 {
        // Routes are kept whole as the text from the element's toString() instead of being mapped
        // field by field; a null element gives null.
        if (json != null) {
            return new HydraRoutes(json.toString());
        }
        return null;
    }

    @Override
    public <T> T deserialize(String data, Class<T> objectClass) throws Exception {
        return converter.o(data, objectClass);
    }
}
