/*
 * Robolectric tests that log in through syncedHome, open the home screen's report tiles and check
 * what each screen builds from the server's answers: notice rows and their images, the stock
 * report and its IMEI dialog, the eight-column target table, the competition sales form, and
 * screens left before their request fails. The tests that need stock or sales post them before
 * logging in. The last two tests skip the screens and call ParseResponse and DatabaseHelper
 * directly.
 */
package infocus.vfc.com.infocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import infocus.vfc.com.infocus.dao.DatabaseHelper;
import infocus.vfc.com.infocus.dao.ParseResponse;
import infocus.vfc.com.infocus.entity.Model;
import infocus.vfc.com.infocus.fragment.HomeFragment;
import infocus.vfc.com.infocus.view.CustomImageView;
import infocus.vfc.com.infocus.view.CustomProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ReportsTest extends AppTestCase {

    /**
     * Reads the text of the view with this id inside a row or layout; the cast fails if that view
     * is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeBoardShowsEachMessageWithItsImage() throws Exception {
        HomeActivity activity = syncedHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_notice_board);
        ListView list = activity.findViewById(R.id.listView_notice_board);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());

        // A null convertView makes the adapter build each row afresh, so the two rows are separate
        // views.
        View withImage = adapter.getView(0, null, list);
        View withoutImage = adapter.getView(1, null, list);
        assertEquals("New stock of Spark 6 Pro arrives on Monday.", text(withImage, R.id.textView_message_notice_board));
        assertEquals("Submit your attendance before 10 AM.", text(withoutImage, R.id.textView_message_notice_board));
        CustomImageView image = withImage.findViewById(R.id.customImageView_notice_board);
        assertEquals(View.VISIBLE, image.getVisibility());
        // A notice without an image hides the image view with GONE, so it takes no room in the
        // row, while the one with an image shows it.
        assertEquals(View.GONE, withoutImage.findViewById(R.id.customImageView_notice_board).getVisibility());
        // The image arrives after getView returns, so the test polls for the drawable instead of
        // reading it at once; 64 is the width the loaded image decodes to.
        waitUntil(() -> image.getDrawable() != null);
        assertEquals(64, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void reportScreensLeftBeforeTheirRequestFailsShowNothing() throws Exception {
        HomeActivity activity = syncedHome("ravi", "ravi123");
        // With the server stopped, every request in the loop fails, for both tiles.
        server.stop();
        for (int tile : new int[] {R.id.linearLayout_notice_board, R.id.linearLayout_target_vs_achievement}) {
            activity.findViewById(tile).performClick();
            // the screen opens, sends its request and is left before the reply comes
            activity.onBackPressed();
            // The latest dialog is still the progress dialog after back, which shows the request
            // had started before the screen was left.
            assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressBar);
            // The fragment is checked only after the failed request has finished, so a late
            // failure that changed the screen would be caught here.
            waitForRequests();
            assertTrue(shown(activity) instanceof HomeFragment);
        }
    }

    @Test
    public void stockReportListsModelsAndATapListsThatModelsIMEIs() throws Exception {
        addStock("356938035643809");
        addStock("356938035643810");
        HomeActivity activity = syncedHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_store_stock_report);
        ListView list = activity.findViewById(R.id.listView);
        // The adapter's count includes the header, so 2 means the header plus one model row
        // holding both IMEIs, and position 1 is that model.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Spark 5", text(row, R.id.textView_model_name));
        assertEquals("2", text(row, R.id.textView_quantity));

        // Position 1 skips the header; waitForRequests lets whatever the click sent finish before
        // the dialog is read.
        list.performItemClick(row, 1, 0);
        waitForRequests();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Spark 5", shadowOf(dialog).getTitle().toString());
        // The IMEI list is the first child of the dialog's content view.
        ListView imeis = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, imeis.getAdapter().getCount());
        // IMEI rows reuse the notice board's message id; index 1 holds the IMEI added second, so
        // the list keeps the order of adding.
        assertEquals("356938035643810", text(imeis.getAdapter().getView(1, null, imeis), R.id.textView_message_notice_board));
    }

    @Test
    public void targetTableHasEightColumnsAndATotalRowCountingThisMonthsSales() throws Exception {
        addStock("356938035643809");
        JSONObject sold = post("SubmitDailySalesCapture", "{\"objEntity_DailySalesCapture\":{\"LoginId\":\"ravi\",\"OutletId\":\"1\","
                + "\"IMEINO\":\"1\",\"Sellingprice\":\"12500\",\"CustomerName\":\"Meera\",\"MobileNo\":\"9876543210\",\"Gender\":\"Female\",\"Ageid1\":\"2\"}}");
        // A Status of false is the success answer; the achieved count of 1 below depends on this
        // sale being recorded.
        assertEquals(false, sold.getJSONObject("resultStaus").getBoolean("Status"));

        HomeActivity activity = syncedHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_target_vs_achievement);
        LinearLayout table = activity.findViewById(R.id.tableLayout);
        // The header at 0, the Spark 5 row at 1, a second model row at 2 and the total row at 3.
        assertEquals(4, table.getChildCount());
        TableRow spark5 = (TableRow) table.getChildAt(1);
        TableRow total = (TableRow) table.getChildAt(3);
        assertEquals(8, spark5.getChildCount());
        // Spark 5 has 1 sale at 12500 against a target of 10, so the percent column reads 1 * 100
        // / 10 = 10 and the last two columns are 0.
        String[] expected = {"Spark 5", "10", "120000", "1", "12500", "10", "0", "0"};
        for (int i = 0; i < 8; i++) {
            assertEquals(expected[i], ((TextView) spark5.getChildAt(i)).getText().toString());
        }
        assertEquals("Total", ((TextView) total.getChildAt(0)).getText().toString());
        // Totals add the model rows: 15 targeted in all, so the second row targets 5, and 210000
        // in value, 90000 more than Spark 5's.
        assertEquals("15", ((TextView) total.getChildAt(1)).getText().toString());
        // The total percent checked next comes from the totals, 1 * 100 / 15 = 6 after integer
        // division, not from the sum 10 or the mean 5 of the row percents.
        assertEquals("210000", ((TextView) total.getChildAt(2)).getText().toString());
        // rows of 10% and 0%: 1 sold of 15 targeted overall
        assertEquals("6", ((TextView) total.getChildAt(5)).getText().toString());
    }

    /**
     * User asha has no targets, so the screen shows a message dialog in place of a table.
     */
    @Test
    public void targetScreenSaysSoWhenThereAreNoTargets() throws Exception {
        HomeActivity activity = syncedHome("asha", "welcome");
        tap(activity, R.id.linearLayout_target_vs_achievement);
        assertEquals("No record found.", dialogMessage());
    }

    @Test
    public void competitionSalesSendsTheEnteredQuantitiesAndClearsTheRows() throws Exception {
        HomeActivity activity = syncedHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_competition_sales_tracking);
        LinearLayout rows = activity.findViewById(R.id.linearLayout);
        assertEquals(3, rows.getChildCount());
        assertEquals("Company B", text(rows.getChildAt(1), R.id.textView));

        // With every field empty the submit is refused with a dialog; closeDialog dismisses it
        // before the next try.
        activity.findViewById(R.id.editText_submit).performClick();
        assertEquals("Please enter quantity", dialogMessage());
        closeDialog();

        ((EditText) rows.getChildAt(0).findViewById(R.id.editText)).setText("0");
        ((EditText) rows.getChildAt(2).findViewById(R.id.editText)).setText("7");
        // Of the two filled rows only the non-zero one is sent: the 0 in row 0 is dropped and row
        // 2's 7 goes out under company id 3.
        activity.findViewById(R.id.editText_submit).performClick();
        waitForRequests();
        assertEquals("Competition sales submitted successfully.", dialogMessage());
        // Index 0 is the only submission the server recorded, since the empty submit above never
        // reached it.
        JSONArray sent = server.competitionSales.get(0).getJSONArray("CompetitionSalesTrackingData");
        assertEquals(1, sent.length());
        assertEquals(3, sent.getJSONObject(0).getInt("CompanyId"));
        assertEquals(7, sent.getJSONObject(0).getInt("SaleQnty"));
        // After success the quantity fields are cleared; the layout is looked up again so the rows
        // are read as they are now.
        assertEquals("", ((EditText) ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildAt(2).findViewById(R.id.editText)).getText().toString());
    }

    /**
     * ParseResponse takes either one JSON object or an array of them and returns 1 when all of it
     * is stored, 0 when it is not.
     */
    @Test
    public void parseResponseSavesOneObjectOrAnArray() throws Exception {
        ParseResponse parseResponse = new ParseResponse(RuntimeEnvironment.getApplication());
        DatabaseHelper databaseHelper = DatabaseHelper.getDBInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, parseResponse.parseAndSaveAttendance(new JSONObject("{\"AttendanceId\":3,\"Attendance\":\"Leave\"}")));
        assertEquals(1, parseResponse.parseAndSaveAttendance(new JSONArray("[{\"AttendanceId\":1,\"Attendance\":\"Punch In\"},{\"AttendanceId\":2,\"Attendance\":\"Punch Out\"}]")));
        // 1 + 2 records in one table, so saving the array kept the record saved on its own before
        // it.
        assertEquals(3, databaseHelper.getAllAttendance().size());
        // one bad element stores none of its batch
        assertEquals(0, parseResponse.parseAndSaveModel(new JSONArray("[{\"ModelId\":5,\"ModelName\":\"X\",\"ProductCategoryId\":1,\"ProductSubCategoryId\":9},{\"ModelId\":6}]")));
        // The complete first model is absent too, and the lookup is empty rather than holding only
        // the None row.
        assertEquals(0, databaseHelper.getAllModelByProductSubCategoryId(RuntimeEnvironment.getApplication(), 9).size());
    }

    /**
     * Lookups filtered by a parent id start with a None entry of id -1 when some row matches and
     * are empty when none does.
     */
    @Test
    public void filteredLookupsPutNoneFirstOnlyWhenRowsMatch() throws Exception {
        ParseResponse parseResponse = new ParseResponse(RuntimeEnvironment.getApplication());
        DatabaseHelper databaseHelper = DatabaseHelper.getDBInstance(RuntimeEnvironment.getApplication());
        parseResponse.parseAndSaveModel(new JSONArray("[{\"ModelId\":5,\"ModelName\":\"X\",\"ProductCategoryId\":1,\"ProductSubCategoryId\":9},"
                + "{\"ModelId\":6,\"ModelName\":\"Y\",\"ProductCategoryId\":1,\"ProductSubCategoryId\":9}]"));
        ArrayList<Model> models = databaseHelper.getAllModelByProductSubCategoryId(RuntimeEnvironment.getApplication(), 9);
        // Two stored models plus None give 3; Y, saved second, sits at index 2.
        assertEquals(3, models.size());
        assertEquals(-1, models.get(0).getId());
        assertEquals("None", models.get(0).getValue());
        assertEquals("Y", models.get(2).getValue());
        // Sub category 8 and the colours of model 5 have no rows, so no None entry is added
        // either.
        assertTrue(databaseHelper.getAllModelByProductSubCategoryId(RuntimeEnvironment.getApplication(), 8).isEmpty());
        assertTrue(databaseHelper.getAllModelColorByModelId(RuntimeEnvironment.getApplication(), 5).isEmpty());
    }
}
