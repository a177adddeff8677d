/*
 * Logs the JSON signals pretty-printed with two-space indentation and returns the same object
 * unchanged, so data passes straight through.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignalsLogger implements Transformer
{
    public static final SignalsLogger INSTANCE;
    
    static {
        INSTANCE = new SignalsLogger();
    }
    
    @Override
    public final Object apply(final Object o) throws JSONException {
        final JSONObject jsonObject = (JSONObject)o;
        AdLogger.log("Ad request signals:");
        AdLogger.log(jsonObject.toString(2));
        return jsonObject;
    }
}
