/*
 * Enumerates the chunk identifiers that appear in a DFF audio file.
 */
package dff;

import java.util.HashMap;

public enum ChunkType {
    FRM8,
    DSD,
    PROP,
    SND,
    FS,
    CHNL,
    CMPR,
    DITI,
    END,
    DST,
    FRTE,
    ID3,
    DATA;

    static {
        new HashMap();
    }
}
