/*
 * One entry of a JSON list that MultiHandler kind 14 keeps: the entry's JSON object.
 */
package json;

import org.json.JSONObject;

public final class JsonEntry {
    public final JSONObject object;

    public JsonEntry(JSONObject object) {
        this.object = object;
    }
}
