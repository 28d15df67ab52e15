package asav.roomtemprature.history;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asav.roomtemprature.R;
import asav.roomtemprature.SplashScreen;
import asav.roomtemprature.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppSettings;
import unnamed.HistoryRepository;
import unnamed.DeleteConfirmListener;
import unnamed.DialogButtonListener;
import unnamed.HistoryComparator;
import unnamed.HistoryAdapter;
import unnamed.BaseActivity;
import unnamed.ReportColumnKeys;

/**
 * Screen listing the saved history records. The list is rebuilt from the repository on every
 * resume.
 */
public class TempHistory extends BaseActivity {
    public View mView;
    public Toolbar toolbar;
    public RecyclerView historyList;
    public LinearLayout emptyView;

    /**
     * Refills the shared static list ReportColumnKeys.entries in place and sorts it, so any holder
     * of that list sees the new contents. The empty view is hidden first and shown again only when
     * zero records come back.
     */
    public final void loadHistory(Context context)
    {
        emptyView.setVisibility(View.GONE);
        HistoryRepository repository = new HistoryRepository(context);
        ArrayList entries = ReportColumnKeys.entries;
        entries.clear();
        entries.addAll(repository.getRecords());
        Collections.sort(entries, new HistoryComparator(this,1));

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // When the preference has never been set, the adapter gets true.
        boolean show = pref.getBoolean("PREF_ROOM_CORRECTION",true);

        String weatherData = AppSettings.getWeatherData(context);
        HistoryAdapter adapter = new HistoryAdapter(show, weatherData);
        historyList.setAdapter(adapter);

        if(entries.size() < 1){
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBackPressed() {
        // finish() opens MainActivity when this screen is the task root
        super.onBackPressed();
    }

    @Override
    public final void finish() {
        // When this is the last activity in its task, MainActivity is started in a new, cleared
        // task instead of calling super.finish(). FLAG_ACTIVITY_CLEAR_TASK removes this activity
        // along with the rest of the task.
        if(isTaskRoot()){
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else {
            super.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mView = LayoutInflater.from(this).inflate(R.layout.activity_temp_history,null,false);
        toolbar = mView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.history);

        //ToolBar Setup
        setupToolbar(toolbar);
        //Toolbar Helper Reg
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        historyList = mView.findViewById(R.id.tempList);
        emptyView = mView.findViewById(R.id.emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        historyList.setLayoutManager(layoutManager);

        // drawerLayout must already hold at least two children. ViewGroup.addView throws when the
        // index exceeds the child count.
        drawerLayout.addView(mView,2);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Use getMenuInflater() to get a MenuInflater
        // and inflate the menu resource given as the parameter to onCreateOptionsMenu()
        getMenuInflater().inflate(R.menu.hist_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // When records exist, the dialog shows the record count and an OK button that deletes.
        // Otherwise it shows only an OK button.
        if (item.getItemId() == R.id.clear){
            HistoryRepository repository = new HistoryRepository(this);
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            if (repository.getRecords().size() > 0){
                dialogBuilder.setMessage(String.format("Delete %d record(s)?",repository.getRecords().size()));
                dialogBuilder.setPositiveButton(R.string.ok_str, new DeleteConfirmListener(this,repository,1));
                dialogBuilder.setNegativeButton(R.string.cancel, new DialogButtonListener(0));
            }else{
                dialogBuilder.setMessage("No Record to delete");
                dialogBuilder.setNegativeButton(R.string.ok_str, new DialogButtonListener(1));
            }

            dialogBuilder.create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When statusBarHeight is below 1, SplashScreen is started in a cleared task. The rest of this
        // method still runs.
        if (statusBarHeight<1){
            Intent intent = new Intent(this, SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        mView.findViewById(R.id.marginView).setVisibility(isFullScreen ? View.GONE : View.VISIBLE);

        // The cast requires the toolbar's parent to be a LinearLayout. The top margin becomes
        // statusBarHeight and the other margins are kept.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        params.setMargins(params.leftMargin,statusBarHeight,params.rightMargin,params.bottomMargin);
        toolbar.setLayoutParams(params);
        // Reloading on every resume keeps the list current after records are cleared or added
        // elsewhere.
        loadHistory(this);
    }
}
