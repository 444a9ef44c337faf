package nl.renbezo.ethexplorer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithTitleAndEmptyList() throws Exception {
        TestSupport.startServer();
        TestSupport.online(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Ethereum Wallets", activity.getSupportActionBar().getTitle().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.walletRecycler)).getAdapter().getItemCount());
        TestSupport.waitFor("the exchange rate", () -> activity.binding.tvExchangeRate.getText().toString().startsWith("1 ETH = 3000.5"));
        System.out.println(((TextView) activity.binding.tvLastUpdate).getText());
    }
}
