/*
 * Checks the reading-history screen against readings stored through RecorderService. Each test
 * fills the store, builds the screen through Robolectric, and then checks the list, the empty
 * view, the clear-confirmation dialog, the drawer link to the report, and Back. The readings live
 * in a store that outlasts the service that wrote them, so the screen reads what record() left
 * there. Dialog buttons post their work to the main looper, so the looper must be idled before
 * results are checked.
 */
package asav.roomtemprature.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import asav.roomtemprature.R;
import asav.roomtemprature.report.RecorderService;
import asav.roomtemprature.report.ReportActivity;
import unnamed.BaseActivity;
import unnamed.Reading;
import unnamed.ReadingRepository;
import unnamed.ReportColumnKeys;

@RunWith(RobolectricTestRunner.class)
public class TempHistoryTest {

    @Before
    public void setUp() {
        // BaseActivity.statusBarHeight is static, so it is set before any activity is built,
        // giving every test the same starting value.
        BaseActivity.statusBarHeight = 24;
    }

    /** Records readings through RecorderService at the given sensor values. */
    private static void record(float... values) {
        // Building the service through Robolectric runs its create step, so onStartCommand below
        // meets a created service.
        RecorderService service = Robolectric.buildService(RecorderService.class).create().get();
        // An end time of 0 is always in the past, so each start stores one reading and stops
        // rather than scheduling another.
        RecorderService.endTime = 0;
        for (float value : values) {
            // The service takes its value from this static field, so it is set again before every
            // start to give each reading its own value.
            RecorderService.temperature = value;
            service.onStartCommand(new Intent("test.action.start"), 0, 1);
            // The 2 ms pause gives every reading a distinct time, so the newest-first order
            // checked below is well defined.
            SystemClock.sleep(2);
        }
    }

    private static AlertDialog clear(TempHistory history) {
        // Clicking the menu item through the shadow runs the activity's own options handling,
        // which shows the dialog fetched on the next line.
        shadowOf(history).clickMenuItem(R.id.clear);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsTheRecordedReadingsNewestFirst() {
        record(20f, 21f, 22f);
        TempHistory history = Robolectric.buildActivity(TempHistory.class).setup().get();
        // Three readings were recorded, so the adapter holds 3 rows and the empty view is hidden.
        assertEquals(3, history.historyList.getAdapter().getItemCount());
        // Newest first: 20, 21 and 22 were stored in that order, so index 0 holds 22 and index 2
        // holds 20.
        assertEquals(22f, ((Reading) ReportColumnKeys.entries.get(0)).temperature, 0f);
        assertEquals(20f, ((Reading) ReportColumnKeys.entries.get(2)).temperature, 0f);
        assertEquals(View.GONE, history.emptyView.getVisibility());
    }

    @Test
    public void clearEmptiesTheListAndTheStoreAfterConfirm() {
        record(20f, 21f);
        TempHistory history = Robolectric.buildActivity(TempHistory.class).setup().get();
        AlertDialog dialog = clear(history);
        assertEquals("Delete 2 record(s)?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Opening the dialog alone deletes nothing, so both rows are still in the store before
        // confirming.
        assertEquals(2, new ReadingRepository(history).getReadings().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work reaches the store and the list only after the main looper
        // runs its queued tasks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new ReadingRepository(history).getReadings().size());
        assertEquals(0, history.historyList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
    }

    @Test
    public void withoutRecordsTheDialogOnlySaysSo() {
        TempHistory history = Robolectric.buildActivity(TempHistory.class).setup().get();
        AlertDialog dialog = clear(history);
        // With nothing to delete the confirm button is hidden, and the negative button, labelled
        // OK, is the only way out.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
    }

    @Test
    public void theDrawerOpensTheReport() {
        TempHistory history = Robolectric.buildActivity(TempHistory.class).setup().get();
        // The selection handler is called directly with the drawer's own menu item, as a tap on
        // that item would.
        history.onNavigationItemSelected(history.navigationView.getMenu().findItem(R.id.nav_report));
        assertEquals(ReportActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backReturnsToTheRoomScreenBelowWithoutOpeningAnother() {
        TempHistory history = Robolectric.buildActivity(TempHistory.class).setup().get();
        history.onBackPressed();
        // Back only finishes this screen, so the room screen beneath shows again and no new
        // activity is started.
        assertTrue(history.isFinishing());
        assertNull(shadowOf(history).getNextStartedActivity());
    }
}
