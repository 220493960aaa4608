package ads.callbacks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple class for JSON arrays, in the sense that it wraps the methods
 * with "synchronized" to make it a little more thread-safe.
 */
public final class SafeJsonArray {

    /**
     * Every constructor sets this to 2. toString prints the JSON only for 2 and otherwise falls
     * back to Object.toString.
     */
    public int kind;
    public final  Object    array;

    /**
     * Creates an empty array; the variant argument is ignored.
     */
    public SafeJsonArray(int variant) {
        this(new JSONArray());
    }

    /**
     * Alternative constructor that accepts a string representation of a JSONArray
     *
     * @param json The string representation
     * @throws JSONException for JSONException
     */
    public SafeJsonArray(String json) throws JSONException {
        // Malformed JSON throws here and no wrapper is created.
        this(new JSONArray(json));
    }

    /**
     * Alternative constructor that accepts a normal JSONArray
     *
     * @param array The JSONArray object
     */
    public SafeJsonArray(JSONArray array) {
        this.kind = 2;
        this.array = array;
    }

    /**
     * Standard "add JSON Object" method
     *
     * @param ad The JSON Object to add at the end of the current internal
     *           array
     */
    public final void add(SafeJsonObject ad) {
        JSONArray array = (JSONArray) this.array;
        synchronized (array) {
            // Stores the wrapper's json field, not the wrapper object itself.
            array.put(ad.json);
        }
    }

    /**
     * See if a given string is contained in this array
     *
     * @param value The given desired string
     * @return True if the string was found, false otherwise
     */
    public final boolean contains(String value) {
        JSONArray array = (JSONArray) this.array;
        synchronized (array) {
            boolean found = false;
            for (int i = 0; i < array.length(); i++) {
                // getString re-enters the same monitor, which Java allows. optString never returns
                // null, so contains(null) is always false.
                if (getString(i).equals(value)) {
                    found = true;
                    break;
                }
            }
            return found;
        }
    }

    /**
     * Get the array length
     *
     * @return The JSON Array length
     */
    public final int getLength() {
        return ((JSONArray) array).length();
    }

    /**
     * Add a String to the JSON array that represents the current
     * class variables array.
     *
     * @param value String value
     */
    public final void addString(String value) {
        JSONArray array = (JSONArray) this.array;
        synchronized (array) {
            array.put(value);
        }
    }

    /**
     * Get the JSON object wrapper at a specific position
     *
     * @param pos The position
     * @return The object stored at the given position, or an empty one if there is none
     */
    public final SafeJsonObject getJSON(int pos) {
        JSONArray array = (JSONArray) this.array;
        synchronized (array) {
            // optJSONObject yields null for negative or out-of-range positions and for non-object
            // entries. All of these produce an empty wrapper.
            JSONObject json = array.optJSONObject(pos);
            return json != null ? new SafeJsonObject(json) : new SafeJsonObject();
        }
    }

    /**
     * Get the internal array inside as a native array
     *
     * @return The internal JSON array stored as Native array
     */
    public final SafeJsonObject[] getAsArray() {
        JSONArray    array  = (JSONArray) this.array;
        SafeJsonObject[] list;
        // Holding the lock across allocation and the loop keeps the length fixed, so every slot is
        // filled. Non-object entries become empty wrappers.
        synchronized (array) {
            list = new SafeJsonObject[array.length()];
            for (int i = 0; i < array.length(); i++) {
                list[i] = getJSON(i);
            }
        }
        return list;
    }

    /**
     * Get the string at a specific position
     *
     * @param pos The position
     * @return The string value, or an empty string if there is none
     */
    public final String getString(int pos) {
        JSONArray array = (JSONArray) this.array;
        synchronized (array) {
            return array.optString(pos);
        }
    }

    /**
     * Add a integer to the JSON array that represents the
     * current class variables array
     *
     * @param value int value
     */
    public final void addInt(int value) {
        JSONArray array = (JSONArray) this.array;
        synchronized (array) {
            array.put(value);
        }
    }

    /**
     * Returns this object's JSON array stored as strings
     *
     * @return A string value
     */
    @Override
    public final String toString() {
        switch (kind) {
            case 2:
                JSONArray array = (JSONArray) this.array;
                synchronized (array) {
                    return array.toString();
                }
            default:
                return super.toString();
        }
    }
}
