/*
 * A radio button that wraps its context in a Material theme overlay before construction and then
 * reads buttonTint and useMaterialThemeColors from its attributes. When theme colours are enabled,
 * it builds a four-state tint list from the theme once and caches it. On attach, that tint is
 * applied only if no button tint is set yet, so an explicit buttonTint takes precedence.
 */
package radiobutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import nl.renbezo.ethexplorer.R;


public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * ColorStateList uses the first row that matches, and a negative entry means the state must be
     * absent. The row order here also fixes which colour index each state gets.
     */
    public static final int[][] STATE_LIST;
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    static {
        // enabled/checked, enabled/unchecked, disabled/checked, disabled/unchecked
        int[][] states = new int[4][];
        states[0] = new int[]{16842910, 16842912};
        states[1] = new int[]{16842910, -16842912};
        states[2] = new int[]{-16842910, 16842912};
        states[3] = new int[]{-16842910, -16842912};
        STATE_LIST = states;
    }

    public MaterialRadioButton(Context context, AttributeSet attributeSet) {
        // The overlay-wrapped context goes to super, so getContext on the next line returns it and
        // attributes resolve against the overlay theme.
        super(MaterialThemeOverlay.wrap(context, attributeSet, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attributeSet);
        Context themedContext = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attributeSet, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(themedContext, attributes, R.styleable.MaterialRadioButton_buttonTint));
        }
        this.useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        // Released after the last read; the array must not be used after this.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on the first call and then reused, so later theme changes do not reach the cached
        // tint.
        if (this.tintList == null) {
            int[][] states = STATE_LIST;
            int[] colors = new int[states.length];
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            // Each colour is layered over colorSurface at the given alpha. The checked state uses
            // colorControlActivated at full strength, the unchecked state uses colorOnSurface at
            // 0.54, and both disabled states use it at 0.38.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            this.tintList = new ColorStateList(states, colors);
        }
        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false sets the tint to null, which also clears a tint that came from buttonTint in
     * the layout.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
