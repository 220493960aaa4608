package ads.callbacks;

import org.json.JSONObject;

/**
 * The JSON object entries of a SafeJsonArray.
 */
public final class SafeJsonObject {
    public final JSONObject json;

    public SafeJsonObject() {
        this(new JSONObject());
    }

    public SafeJsonObject(JSONObject json) {
        this.json = json;
    }
}
