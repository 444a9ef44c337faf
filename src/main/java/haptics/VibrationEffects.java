package haptics;

import android.os.VibrationEffect;

public final class VibrationEffects {
    private VibrationEffects() {
    }

    /** A short buzz confirming a long press or a copy. */
    public static VibrationEffect shortOneShot() {
        return VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
