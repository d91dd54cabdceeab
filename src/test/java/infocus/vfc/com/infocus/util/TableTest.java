/*
 * Robolectric tests for Table: each builds a table through table() under the same three-column
 * header and reads cells back by row and column index. With event 1 the data rows are followed by
 * summary rows (Total, %Ach and two potential-earning rows); with event 0 no summary rows follow.
 */
package infocus.vfc.com.infocus.util;

import static org.junit.Assert.assertEquals;

import android.widget.TableRow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TableTest {

    private static Table table(int event, String[]... rows) {
        Vector<Vector<String>> data = new Vector<>();
        for (String[] row : rows) {
            data.add(new Vector<>(Arrays.asList(row)));
        }
        Table table = new Table(RuntimeEnvironment.getApplication(), event);
        table.initializeTable(data, new Vector<>(Arrays.asList("Model", "Target", "Achieved")), false);
        return table;
    }

    private static String cell(Table table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void eventOneAddsTotalAchievementAndPotentialRowsForTwoRows() {
        Table table = table(1, new String[]{"Spark 5", "40", "30"}, new String[]{"Spark 6", "60", "20"});
        // header, two data rows, Total, %Ach and the two potential rows
        assertEquals(7, table.getChildCount());
        assertEquals("Spark 6", cell(table, 2, 0));
        // Total sums each column: 40 + 60 = 100.0 and 30 + 20 = 50.0; %Ach is 50 / 100 * 100 =
        // 50.0.
        assertEquals("100.0", cell(table, 3, 1));
        assertEquals("50.0", cell(table, 3, 2));
        assertEquals("%Ach", cell(table, 4, 0));
        assertEquals("50.0", cell(table, 4, 2));
        assertEquals("Potential to Earn @90%", cell(table, 5, 0));
        assertEquals("Potential to Earn @100%", cell(table, 6, 0));

        // every data row counts, not only the first two
        Table three = table(1, new String[]{"Spark 5", "40", "30"}, new String[]{"Spark 6", "60", "20"}, new String[]{"Tab 8", "100", "150"});
        // With three rows Total moves to index 4: 40 + 60 + 100 = 200.0 and 30 + 20 + 150 = 200.0,
        // so %Ach at index 5 is 200 / 200 * 100 = 100.0.
        assertEquals("200.0", cell(three, 4, 1));
        assertEquals("200.0", cell(three, 4, 2));
        assertEquals("100.0", cell(three, 5, 2));
    }

    @Test
    public void oneRowLeavesTheTotalsBlankAndOtherEventsAddNoSummary() {
        Table one = table(1, new String[]{"Spark 5", "40", "30"});
        // A single data row leaves the Total cells empty, and the row after it has only two cells.
        assertEquals("", cell(one, 2, 1));
        assertEquals(2, ((TableRow) one.getChildAt(3)).getChildCount());
        // Event 0 gives just the header and the two data rows.
        assertEquals(3, table(0, new String[]{"Spark 5", "40", "30"}, new String[]{"Spark 6", "60", "20"}).getChildCount());
    }

    @Test
    public void noRowsShowsNoRecords() {
        Table table = table(1);
        assertEquals(1, table.getChildCount());
        assertEquals("No Records", ((TextView) table.getChildAt(0)).getText().toString());
    }
}
