/*
 * Supplies fixed equalizer presets as rows of integers, in a full form with ten values per row and
 * a compact form with five. Both methods build twenty-three fresh arrays on every call and return
 * them in the same order, so row i of either result carries the string resource id
 * effectNameIds[i] in slot 0 and its values in the remaining slots. A caller can pair a row with
 * its display name through slot 0 alone, and may edit a returned row without changing what the
 * next call returns. Neither method reads or writes any state besides the constant id table.
 */
package audio.effects;

import audio.mp3.music.player.R;

public abstract class EqualizerPresets {

    /**
     * String resource ids for the preset names, where the position of each id is the row index it
     * ends up in, from row 0 (the user-defined entry) to row 22. Adding, removing or reordering an
     * entry shifts which row carries which name. Both builders index this table at fixed positions
     * up to 22, so it must keep at least 23 entries.
     */
    private static final int [] effectNameIds = {
        R.string.equalizer_effect_user_defined,
        R.string.effect_normal,
        R.string.effect_classical,
        R.string.effect_dance,
        R.string.effect_straightness,
        R.string.effect_folk,
        R.string.effect_heavy_metal,
        R.string.effect_hip_hop,
        R.string.effect_jazz,
        R.string.effect_pop,
        R.string.effect_rock,
        R.string.effect_acoustic,
        R.string.effect_bass_boost,
        R.string.effect_treble_boost,
        R.string.effect_vocal_boost,
        R.string.effect_head_phone,
        R.string.effect_deep,
        R.string.effect_electronic,
        R.string.effect_latin,
        R.string.effect_loud,
        R.string.effect_lounge,
        R.string.effect_piano,
        R.string.effect_rb,
    };

    /**
     * Both constants equal the id table's length, 23, which is also the number of rows each
     * builder returns.
     */
    private static final int effectCount = effectNameIds.length;
    private static final int effectNameTotal = effectNameIds.length;

    /**
     * Returns 23 rows of 11 ints: slot 0 is a name resource id and slots 1 to 10 hold ten signed
     * values, here between -700 and 1200. Each row is filled by hand and listed in the result in
     * the order it was filled, which is also the order of effectNameIds, so result[i][0] equals
     * effectNameIds[i] for every i from 0 to 22.
     */
    public static int[][] getBandPresets() {

        // Java zero-fills new arrays, so any slot left unassigned would read 0. Eleven slots are
        // one name slot plus ten values.
        int [] userDefined = new int [11];
        int [] normal = new int [11];
        int [] classical = new int [11];
        int [] dance = new int [11];
        int [] straightness = new int [11];
        int [] folk = new int [11];
        int [] heavyMetal = new int [11];
        int [] hipHop = new int [11];
        int [] jazz = new int [11];
        int [] pop = new int [11];
        int [] rock = new int [11];
        int [] acoustic = new int [11];
        int [] bassBoost = new int [11];
        int [] trebleBoost = new int [11];
        int [] vocalBoost = new int [11];
        int [] headPhone = new int [11];
        int [] deep = new int [11];
        int [] electronic = new int [11];
        int [] latin = new int [11];
        int [] loud = new int [11];
        int [] lounge = new int [11];
        int [] piano = new int [11];
        int [] rb = new int [11];

        // User defined
        rb[0] = effectNameIds[0];
        // The local variable names do not match the name ids they receive: this array, rb, carries
        // the user-defined id, and piano below carries the id at index 1. Position decides the
        // name, so renaming or reordering these blocks must keep the index used in slot 0 and the
        // position in the return list in step.
        rb[1] = 0;
        rb[2] = 0;
        rb[3] = 0;
        rb[4] = 0;
        rb[5] = 0;
        rb[6] = 0;
        rb[7] = 0;
        rb[8] = 0;
        rb[9] = 0;
        rb[10] = 0;

        // Row 1, named by effectNameIds[1] (the normal-effect string), is 200, then seven zeros,
        // then -100 and 100.
        piano[0] = effectNameIds[1];
        piano[1] = 200;
        piano[2] = 0;
        piano[3] = 0;
        piano[4] = 0;
        piano[5] = 0;
        piano[6] = 0;
        piano[7] = 0;
        piano[8] = 0;
        piano[9] = -100;
        piano[10] = 100;

        lounge[0] = effectNameIds[2];
        lounge[1] = 0;
        lounge[2] = 0;
        lounge[3] = 0;
        lounge[4] = 0;
        lounge[5] = 0;
        lounge[6] = 0;
        lounge[7] = -600;
        lounge[8] = -600;
        lounge[9] = -600;
        lounge[10] = -700;

        loud[0] = effectNameIds[3];
        loud[1] = 800;
        loud[2] = 600;
        loud[3] = 200;
        loud[4] = 0;
        loud[5] = 0;
        loud[6] = -400;
        loud[7] = -600;
        loud[8] = -600;
        loud[9] = 0;
        loud[10] = 0;

        // Row 4, named by the straightness id, is all zeros like row 0. These are the only two
        // flat rows in this table.
        latin[0] = effectNameIds[4];
        latin[1] = 0;
        latin[2] = 0;
        latin[3] = 0;
        latin[4] = 0;
        latin[5] = 0;
        latin[6] = 0;
        latin[7] = 0;
        latin[8] = 0;
        latin[9] = 0;
        latin[10] = 0;

        electronic[0] = effectNameIds[5];
        electronic[1] = 0;
        electronic[2] = 300;
        electronic[3] = 0;
        electronic[4] = 0;
        electronic[5] = 100;
        electronic[6] = 400;
        electronic[7] = 500;
        electronic[8] = 600;
        electronic[9] = 0;
        electronic[10] = 0;

        deep[0] = effectNameIds[6];
        deep[1] = -200;
        deep[2] = 500;
        deep[3] = 400;
        deep[4] = -200;
        deep[5] = -200;
        deep[6] = -100;
        deep[7] = 200;
        deep[8] = 300;
        deep[9] = 100;
        deep[10] = 400;

        // Row 7 carries the hip-hop name id. Only its first four values are non-zero, peaking at
        // 800 in slot 3.
        headPhone[0] = effectNameIds[7];
        headPhone[1] = 600;
        headPhone[2] = 500;
        headPhone[3] = 800;
        headPhone[4] = 200;
        headPhone[5] = 0;
        headPhone[6] = 0;
        headPhone[7] = 0;
        headPhone[8] = 0;
        headPhone[9] = 0;
        headPhone[10] = 0;

        vocalBoost[0] = effectNameIds[8];
        vocalBoost[1] = 300;
        vocalBoost[2] = 300;
        vocalBoost[3] = 100;
        vocalBoost[4] = 200;
        vocalBoost[5] = -100;
        vocalBoost[6] = -100;
        vocalBoost[7] = 0;
        vocalBoost[8] = 100;
        vocalBoost[9] = 200;
        vocalBoost[10] = 400;

        trebleBoost[0] = effectNameIds[9];
        trebleBoost[1] = -100;
        trebleBoost[2] = 0;
        trebleBoost[3] = 0;
        trebleBoost[4] = 100;
        trebleBoost[5] = 400;
        trebleBoost[6] = 300;
        trebleBoost[7] = 100;
        trebleBoost[8] = 0;
        trebleBoost[9] = -100;
        trebleBoost[10] = 100;

        // Row 10 carries the rock name id. Its values dip to -600 at slot 4 and rise to 800 in
        // slots 8 to 10.
        bassBoost[0] = effectNameIds[10];
        bassBoost[1] = 500;
        bassBoost[2] = 200;
        bassBoost[3] = -300;
        bassBoost[4] = -600;
        bassBoost[5] = -300;
        bassBoost[6] = 300;
        bassBoost[7] = 600;
        bassBoost[8] = 800;
        bassBoost[9] = 800;
        bassBoost[10] = 800;

        rock[0] = effectNameIds[11];
        rock[1] = 400;
        rock[2] = 400;
        rock[3] = 200;
        rock[4] = 200;
        rock[5] = 0;
        rock[6] = 100;
        rock[7] = 200;
        rock[8] = 300;
        rock[9] = 100;
        rock[10] = 300;

        acoustic[0] = effectNameIds[12];
        acoustic[1] = 600;
        acoustic[2] = 400;
        acoustic[3] = 600;
        acoustic[4] = 200;
        acoustic[5] = 0;
        acoustic[6] = 0;
        acoustic[7] = 0;
        acoustic[8] = 0;
        acoustic[9] = 0;
        acoustic[10] = 0;

        jazz[0] = effectNameIds[13];
        jazz[1] = 900;
        jazz[2] = 900;
        jazz[3] = 900;
        jazz[4] = 500;
        jazz[5] = 0;
        jazz[6] = 400;
        jazz[7] = 1100;
        jazz[8] = 1100;
        jazz[9] = 1100;
        jazz[10] = 1100;

        // Row 14 carries the vocal-boost name id and holds this table's largest value, 1200, in
        // slot 10.
        pop[0] = effectNameIds[14];
        pop[1] = 1000;
        pop[2] = 1000;
        pop[3] = 500;
        pop[4] = -500;
        pop[5] = -300;
        pop[6] = 200;
        pop[7] = 800;
        pop[8] = 1000;
        pop[9] = 1100;
        pop[10] = 1200;

        hipHop[0]= effectNameIds[15];
        hipHop[1] = 200;
        hipHop[2] = 200;
        hipHop[3] = 0;
        hipHop[4] = 0;
        hipHop[5] = 200;
        hipHop[6] = 300;
        hipHop[7] = 400;
        hipHop[8] = 500;
        hipHop[9] = 0;
        hipHop[10] = 0;

        heavyMetal[0] = effectNameIds[16];
        heavyMetal[1] = 0;
        heavyMetal[2] = 0;
        heavyMetal[3] = 200;
        heavyMetal[4] = 600;
        heavyMetal[5] = 600;
        heavyMetal[6] = 600;
        heavyMetal[7] = 200;
        heavyMetal[8] = 0;
        heavyMetal[9] = 0;
        heavyMetal[10] = 0;

        folk[0] = effectNameIds[17];
        folk[1] = 400;
        folk[2] = 400;
        folk[3] = 300;
        folk[4] = 200;
        folk[5] = -100;
        folk[6] = -100;
        folk[7] = 0;
        folk[8] = 100;
        folk[9] = 300;
        folk[10] = 400;

        straightness[0] = effectNameIds[18];
        straightness[1] = 400;
        straightness[2] = 300;
        straightness[3] = -400;
        straightness[4] = -600;
        straightness[5] = 0;
        straightness[6] = 0;
        straightness[7] = 300;
        straightness[8] = 400;
        straightness[9] = 400;
        straightness[10] = 500;

        dance[0] = effectNameIds[19];
        dance[1] = -400;
        dance[2] = 0;
        dance[3] = 500;
        dance[4] = 600;
        dance[5] = 700;
        dance[6] = 600;
        dance[7] = 300;
        dance[8] = 200;
        dance[9] = 100;
        dance[10] = 0;

        classical[0] = effectNameIds[20];
        classical[1] = 200;
        classical[2] = 0;
        classical[3] = -200;
        classical[4] = -400;
        classical[5] = -200;
        classical[6] = 200;
        classical[7] = 500;
        classical[8] = 700;
        classical[9] = 800;
        classical[10] = 900;

        // Row 21 carries the piano name id, and row 22 below carries the R&B-named id.
        normal[0] = effectNameIds[21];
        normal[1] = 0;
        normal[2] = 300;
        normal[3] = 0;
        normal[4] = 0;
        normal[5] = 100;
        normal[6] = 400;
        normal[7] = 500;
        normal[8] = 300;
        normal[9] = 0;
        normal[10] = 100;

        userDefined[0] = effectNameIds[22];
        userDefined[1] = 200;
        userDefined[2] = 600;
        userDefined[3] = 400;
        userDefined[4] = 0;
        userDefined[5] = -200;
        userDefined[6] = -100;
        userDefined[7] = 200;
        userDefined[8] = 200;
        userDefined[9] = 100;
        userDefined[10] = 300;

        // The listing order here is the row index and must match the effectNameIds index used in
        // each block above. The blank lines only split the rows into groups of eight, eight and
        // seven.
        return new int[][] {
            rb,
            piano,
            lounge,
            loud,
            latin,
            electronic,
            deep,
            headPhone,

            vocalBoost,
            trebleBoost,
            bassBoost,
            rock,
            acoustic,
            jazz,
            pop,
            hipHop,

            heavyMetal,
            folk,
            straightness,
            dance,
            classical,
            normal,
            userDefined
        };
    }

    /**
     * Returns the same 23 rows with the same name ids in slot 0 as getBandPresets, but each row
     * has 6 ints, so five values follow the id, here between -480 and 900. The values are not
     * derived from the full table: row 1 is 300, 0, 0, 0, 300 here but 200, seven zeros, -100, 100
     * there, so the two tables must be edited separately.
     */
    public static int[][] getCompactBandPresets() {

        // Six slots per row: one name id plus five values.
        int [] userDefined = new int [6];
        int [] normal = new int [6];
        int [] classical = new int [6];
        int [] dance = new int [6];
        int [] straightness = new int [6];
        int [] folk = new int [6];
        int [] heavyMetal = new int [6];
        int [] hipHop = new int [6];
        int [] jazz = new int [6];
        int [] pop = new int [6];
        int [] rock = new int [6];
        int [] acoustic = new int [6];
        int [] bassBoost = new int [6];
        int [] trebleBoost = new int [6];
        int [] vocalBoost = new int [6];
        int [] headPhone = new int [6];
        int [] deep = new int [6];
        int [] electronic = new int [6];
        int [] latin = new int [6];
        int [] loud = new int [6];
        int [] lounge = new int [6];
        int [] piano = new int [6];
        int [] rb = new int [6];

        // User defined
        rb[0] = effectNameIds[0];
        // As in the full table, row 0 keeps five zeros, and row 4 (named by the straightness id)
        // is the only other all-zero row.
        rb[1] = 0;
        rb[2] = 0;
        rb[3] = 0;
        rb[4] = 0;
        rb[5] = 0;

        piano[0] = effectNameIds[1];
        piano[1] = 300;
        piano[2] = 0;
        piano[3] = 0;
        piano[4] = 0;
        piano[5] = 300;

        lounge[0] = effectNameIds[2];
        lounge[1] = 500;
        lounge[2] = 300;
        lounge[3] = -200;
        lounge[4] = 400;
        lounge[5] = 400;

        loud[0] = effectNameIds[3];
        loud[1] = 600;
        loud[2] = 0;
        loud[3] = 200;
        loud[4] = 400;
        loud[5] = 100;

        latin[0] = effectNameIds[4];
        latin[1] = 0;
        latin[2] = 0;
        latin[3] = 0;
        latin[4] = 0;
        latin[5] = 0;

        electronic[0] = effectNameIds[5];
        electronic[1] = 300;
        electronic[2] = 0;
        electronic[3] = 0;
        electronic[4] = 200;
        electronic[5] = -100;

        deep[0] = effectNameIds[6];
        deep[1] = 400;
        deep[2] = 100;
        deep[3] = 900;
        deep[4] = 300;
        deep[5] = 0;

        headPhone[0] = effectNameIds[7];
        headPhone[1] = 500;
        headPhone[2] = 300;
        headPhone[3] = 0;
        headPhone[4] = 100;
        headPhone[5] = 300;

        vocalBoost[0] = effectNameIds[8];
        vocalBoost[1] = 400;
        vocalBoost[2] = 200;
        vocalBoost[3] = -200;
        vocalBoost[4] = 200;
        vocalBoost[5] = 500;

        trebleBoost[0] = effectNameIds[9];
        trebleBoost[1] = -100;
        trebleBoost[2] = 200;
        trebleBoost[3] = 500;
        trebleBoost[4] = 100;
        trebleBoost[5] = -200;

        bassBoost[0] = effectNameIds[10];
        bassBoost[1] = 500;
        bassBoost[2] = 300;
        bassBoost[3] = -100;
        bassBoost[4] = 300;
        bassBoost[5] = 500;

        rock[0] = effectNameIds[11];
        rock[1] = 500;
        rock[2] = 300;
        rock[3] = 200;
        rock[4] = 400;
        rock[5] = 400;

        acoustic[0] = effectNameIds[12];
        acoustic[1] = 600;
        acoustic[2] = 400;
        acoustic[3] = 100;
        acoustic[4] = 0;
        acoustic[5] = 0;

        jazz[0] = effectNameIds[13];
        jazz[1] = 0;
        jazz[2] = 0;
        jazz[3] = 100;
        jazz[4] = 400;
        jazz[5] = 600;

        pop[0] = effectNameIds[14];
        pop[1] = -300;
        pop[2] = -200;
        pop[3] = 300;
        // Unlike the full table, where every value is a multiple of 100, several compact rows use
        // finer steps such as 280, 30, 50, 350 and -480.
        pop[4] = 280;
        pop[5] = -100;

        hipHop[0]= effectNameIds[15];
        hipHop[1] = 600;
        hipHop[2] = 500;
        hipHop[3] = 0;
        hipHop[4] = 300;
        hipHop[5] = 50;

        heavyMetal[0] = effectNameIds[16];
        heavyMetal[1] = 500;
        heavyMetal[2] = 50;
        heavyMetal[3] = 350;
        heavyMetal[4] = 0;
        heavyMetal[5] = -480;

        folk[0] = effectNameIds[17];
        folk[1] = 500;
        folk[2] = 30;
        folk[3] = 0;
        folk[4] = 30;
        folk[5] = 500;

        straightness[0] = effectNameIds[18];
        straightness[1] = 350;
        straightness[2] = 0;
        straightness[3] = -100;
        straightness[4] = -50;
        straightness[5] = 300;

        dance[0] = effectNameIds[19];
        dance[1] = 550;
        dance[2] = 0;
        dance[3] = -120;
        dance[4] = -400;
        dance[5] = 300;

        classical[0] = effectNameIds[20];
        classical[1] = -300;
        classical[2] = 0;
        classical[3] = 300;
        classical[4] = -100;
        classical[5] = 100;

        normal[0] = effectNameIds[21];
        normal[1] = 300;
        normal[2] = 200;
        normal[3] = 250;
        normal[4] = 420;
        normal[5] = 410;

        userDefined[0] = effectNameIds[22];
        userDefined[1] = 520;
        userDefined[2] = 300;
        userDefined[3] = -300;
        userDefined[4] = 250;
        userDefined[5] = 400;

        // Same order as the full table's result, so both results can be indexed with the same
        // preset position.
        return new int[][] {
            rb,
            piano,
            lounge,
            loud,
            latin,
            electronic,
            deep,
            headPhone,

            vocalBoost,
            trebleBoost,
            bassBoost,
            rock,
            acoustic,
            jazz,
            pop,
            hipHop,

            heavyMetal,
            folk,
            straightness,
            dance,
            classical,
            normal,
            userDefined
        };
    }


}
