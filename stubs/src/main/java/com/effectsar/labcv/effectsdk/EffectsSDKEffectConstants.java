package com.effectsar.labcv.effectsdk;

// Stand-in for the effects SDK (a native GPU renderer that needs a licence and can't run here): the
// constants the app and RenderManager use.

/** Constants of the effects SDK. */
public class EffectsSDKEffectConstants {
    public static final int BEF_RESULT_SUC = 0;
    public static final int BEF_RESULT_FAIL = -1;
    public static final int BEF_RESULT_INVALID_PARAM = -2;
    public static final int BEF_RESULT_NOT_INITIALIZED = -3;

    /** What updateIntensity sets. */
    public enum IntensityType {
        BeautyWhite(1),
        BeautySmooth(2),
        FaceReshape(3),
        BeautySharp(9),
        Filter(12);

        private final int id;

        IntensityType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
