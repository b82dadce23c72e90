/*
 * Stand-in for the JSON data encoder setup of Google's encoders library (JsonDataEncoderBuilder),
 * under the name the program's code gives it: the encoders by type, the fallback encoder and
 * whether null values are left out.
 */
package encoders;

import java.util.HashMap;

public class AppSetIdException {
    public final HashMap objectEncoders = new HashMap();
    public final HashMap valueEncoders = new HashMap();
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
