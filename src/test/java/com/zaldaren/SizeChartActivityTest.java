/*
 * Robolectric tests of the size-chart screen. One reaches it the way a user does: it taps the
 * size-chart link on a product's detail page, starts the screen from the intent that tap produced,
 * and reads the table it fills once the chart arrives. The other opens the screen directly by camp
 * id and checks that it closes when no chart exists.
 */
package com.zaldaren;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SizeChartActivityTest extends AppTest {

    /**
     * Builds the screen with only a campId extra. setup() runs it through create, start and
     * resume, so loading has already begun when this returns.
     */
    static SizeChartActivity open(int campId) {
        return Robolectric.buildActivity(SizeChartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SizeChartActivity.class).putExtra("campId", campId)).setup().get();
    }

    @Test
    public void servedChartShowsAsTableRows() throws Exception {
        ProductDetailActivity detail = ProductDetailActivityTest.openFromGrid("Men", "Classic Tee");
        detail.findViewById(R.id.tv_size_chart).performClick();
        // The size chart is built from the intent the detail page started, so whatever that page
        // puts in the intent is what the chart receives.
        final SizeChartActivity chart = Robolectric.buildActivity(SizeChartActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        final ViewGroup table = (ViewGroup) chart.findViewById(R.id.layout_sizes);
        // Three rows are expected: the header row plus one row each for Chest and Length. Reading
        // earlier could see a partly filled table.
        waitFor(() -> table.getChildCount() == 3);
        List<List<String>> rows = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            List<String> row = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) table.getChildAt(r)).getChildCount(); i++)
                row.add(((TextView) ((ViewGroup) table.getChildAt(r)).getChildAt(i)).getText().toString());
            rows.add(row);
        }
        assertEquals(Arrays.asList(Arrays.asList("Label", "S", "M", "L"), Arrays.asList("Chest", "38", "40", "42"),
                Arrays.asList("Length", "27", "28", "29")), rows);
        assertEquals("Classic Tee", ((TextView) chart.findViewById(R.id.tv_heading)).getText().toString());
    }

    @Test
    public void productWithoutChartSaysNotFoundAndCloses() throws Exception {
        // Camp 121 has no chart, so the screen finishes only after its lookup answers. The test
        // waits for that and then checks the toast it shows.
        final SizeChartActivity chart = open(121);
        waitFor(chart::isFinishing);
        assertEquals("Size chart not found!", ShadowToast.getTextOfLatestToast());
        // With camp id 0 the screen is already finishing once setup returns, with no wait needed.
        assertTrue(open(0).isFinishing());
    }
}
