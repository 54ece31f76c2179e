// Stand-in for the number-validation web API, which can't be reached here: a small HTTP server on
// 127.0.0.1 that answers GET /api/validate?access_key=...&number=... with the JSON fields that
// JasonApiActivity reads, computed by libphonenumber and its geocoder and carrier packages.
package stubs;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class ValidationApiServer {
    /** Starts the server on a free port of 127.0.0.1; its base URL is http://127.0.0.1:PORT/api/validate. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/validate", exchange -> {
            String number = "";
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                if (pair.startsWith("number=")) {
                    number = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
                }
            }
            byte[] body = answer(number).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The API's answer for a number with its country code, '+' or not; what it can't tell is "". */
    static String answer(String number) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            JSONObject json = new JSONObject().put("valid", false);
            for (String key : new String[]{"local_format", "location", "country_name", "carrier", "line_type"}) {
                json.put(key, "");
            }
            try {
                PhoneNumber pn = util.parse(number.startsWith("+") ? number : "+" + number, "ZZ");
                String region = util.getRegionCodeForNumber(pn);
                PhoneNumberUtil.PhoneNumberType type = util.getNumberType(pn);
                json.put("valid", util.isValidNumber(pn))
                        .put("local_format", util.format(pn, PhoneNumberUtil.PhoneNumberFormat.NATIONAL))
                        .put("location", PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(pn, Locale.ENGLISH))
                        .put("country_name", region == null ? "" : new Locale("", region).getDisplayCountry(Locale.ENGLISH))
                        .put("carrier", PhoneNumberToCarrierMapper.getInstance().getNameForNumber(pn, Locale.ENGLISH))
                        .put("line_type", type == PhoneNumberUtil.PhoneNumberType.UNKNOWN ? "" : type.name().toLowerCase(Locale.ROOT));
            } catch (NumberParseException e) {
                // Not a number: valid stays false and the rest empty.
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
