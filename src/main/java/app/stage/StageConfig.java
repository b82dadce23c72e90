/*
 * Keeps ad frequency settings for the enter, banner and feature stages, or a plain list of
 * strings, in one Serializable field whose real type the constructor picks. A map-backed config
 * starts with every stage unforced and at level 1. computeStageChanges reads each stage's force
 * and preset count, derives a level of 0 or 1, writes it back as the stage's current level and
 * reports only the stages whose level moved.
 */
package app.stage;

import app.ads2.AdFrequencyStage;

import app.rate.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import util.KeyUtils;

public final class StageConfig {
    public static final String[] stageNames = {"enter_stage", "banner_stage", "feature_stage"};

    /**
     * An ArrayList for type 2, a HashMap for any other type, and null after the no-argument
     * constructor; add and computeStageChanges cast it without checking.
     */
    public Serializable data;

    public StageConfig(int type) {
        switch (type) {
            case 2:
                data = new ArrayList();
                return;
            default:
                data = new HashMap();
                for (int i = 0; i < 3; i++) {
                    String str = stageNames[i];
                    ((HashMap) data).put(str + "_preset_count", -1);
                    ((HashMap) data).put(str + "_force", -1);
                    ((HashMap) data).put(KeyUtils.join(str, "_current"), 1);
                }
                return;
        }
    }

    public StageConfig() {}

    /**
     * Works only on a type 2 config; a map-backed one throws ClassCastException here.
     */
    public void add(String item) {
        ((ArrayList) data).add(item);
    }

    // Recomputes each stage's frequency level and returns the stages whose level changed.
    public HashMap computeStageChanges() {
        HashMap stageConfigMap = (HashMap) this.data;
        Integer oneInteger = 1;
        Integer negOne = -1;
        HashMap changes = new HashMap();
        Integer zeroInteger = 0;
        for (int j = 0; j < 3; j++) {
            String stage = stageNames[j];
            Integer forceVal = (Integer) stageConfigMap.get(stage + "_force");
            if (forceVal == null) {
                forceVal = negOne;
            }
            Integer computedValue;
            // A force of -1, or a missing one, defers to the preset count: if getCounterValue
            // yields 3, the level is 1 while the app open count is below 3 and 0 once it reaches
            // 3, and a negative result keeps it at 1.
            if (negOne.equals(forceVal)) {
                Integer presetCount = (Integer) stageConfigMap.get(stage + "_preset_count");
                if (presetCount == null) {
                    presetCount = negOne;
                }
                int countVal = AppUtils.getCounterValue(presetCount, stage, "none");
                if (countVal < 0 || AppUtils.getAppOpenCount() < countVal) {
                    computedValue = oneInteger;
                } else {
                    computedValue = zeroInteger;
                }
            } else if (!zeroInteger.equals(forceVal)) {
                computedValue = oneInteger;
            } else {
                computedValue = zeroInteger;
            }
            Integer currentVal = (Integer) stageConfigMap.get(stage + "_current");
            // A missing current level reads as -1, which equals neither 0 nor 1, so that stage is
            // always reported.
            if (currentVal == null) {
                currentVal = negOne;
            }
            if (!currentVal.equals(computedValue)) {
                stageConfigMap.put(stage + "_current", computedValue);
                changes.put(stage, zeroInteger.equals(computedValue) ? AdFrequencyStage.STAGE_AD_FREQUENCY_LOW : AdFrequencyStage.STAGE_AD_FREQUENCY_HIGH);
            }
        }
        return changes;
    }
}
