package users;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/** An id token and the claims of its JWT payload (none when the token is not a JWT). */
public class TokenResult {
    public final String token;
    public final Map<String, Object> claims;

    public TokenResult(String token) {
        this.token = token;
        Map<String, Object> parsed;
        try {
            parsed = toMap(new JSONObject(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]))));
        } catch (JSONException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            parsed = new HashMap<>();
        }
        claims = parsed;
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (String key : (Iterable<String>) json::keys) {
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    /** A time claim (seconds) in milliseconds, or null. */
    public Long millis(String claim) {
        Object value = claims.get(claim);
        return value instanceof Number ? ((Number) value).longValue() * 1000 : null;
    }
}
