package radiobutton;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.core.widget.CompoundButtonCompat;

import nl.renbezo.ethexplorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialRadioButtonTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void withMaterialThemeColorsTheThemesTintApplies() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build();
        MaterialRadioButton button = new MaterialRadioButton(context, attrs);
        assertTrue(button.useMaterialThemeColors);
        button.onAttachedToWindow();
        assertSame(button.tintList, CompoundButtonCompat.getButtonTintList(button));
        int checked = button.tintList.getColorForState(MaterialRadioButton.STATE_LIST[0], 0);
        assertEquals(context.getColor(R.color.accent), checked);
    }

    @Test
    public void aTintSetInXmlWinsOverTheThemeColors() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true")
                .addAttribute(R.attr.buttonTint, "@color/actionBarColor").build();
        MaterialRadioButton button = new MaterialRadioButton(context, attrs);
        button.onAttachedToWindow();
        assertNull(button.tintList);
        assertEquals(context.getColor(R.color.actionBarColor), CompoundButtonCompat.getButtonTintList(button).getDefaultColor());
    }
}
