/*
 * Sets up the search layout, a RecyclerView fed by WeatherListAdapter, and the search field. A
 * search shows the loading bar and hands the trimmed name to ApiRequestTask, which fills the
 * adapter. An observer on the adapter reports when the final result is empty.
 */
package asav.roomtemprature.weather;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asav.roomtemprature.R;

import unnamed.ApiRequestTask;
import unnamed.WeatherListAdapter;

/**
 * City search of the weather screen: a typed name lists the matching cities, and a pick saves that
 * city's forecast with its location and returns RESULT_OK.
 */
public class SearchCity extends AppCompatActivity {
    /**
     * Public so that ApiRequestTask, which is given this activity, can reach the loading bar and
     * the adapter.
     */
    public WeatherListAdapter cityAdapter;
    public View locationParentView;
    public View cityListParentView;
    public ProgressBar cityLoadingBar;
    public EditText phrase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_search);
        locationParentView = findViewById(R.id.locationParent);
        cityListParentView = findViewById(R.id.cityListParent);
        cityLoadingBar = findViewById(R.id.cityLoading);
        phrase = findViewById(R.id.phrase);
        RecyclerView cityList = findViewById(R.id.city_list);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityAdapter = new WeatherListAdapter(this);
        cityList.setAdapter(cityAdapter);
        // ApiRequestTask hides the loading bar before its last notify: a search that found no city
        // (unknown name, no connection) says so.
        cityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A notify while the bar is still showing is an intermediate update and stays
                // silent. Once the bar is hidden, zero rows means the search came back empty.
                if (cityLoadingBar.getVisibility() != View.VISIBLE && cityAdapter.getItemCount() == 0) {
                    Toast.makeText(SearchCity.this, getString(R.string.no_weather), Toast.LENGTH_SHORT).show();
                }
            }
        });
        phrase.setOnEditorActionListener((view, actionId, event) -> {
            // Other actions return false, so the field's default handling still runs for them.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search(view);
            return true;
        });
    }

    public void search(View view) {
        String name = phrase.getText().toString().trim();
        // A blank or whitespace-only entry such as "  " is rejected before any request, with the
        // same message as an empty result.
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_weather), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the task starts, so the observer treats the task's notifications as
        // intermediate until the task hides the bar.
        cityLoadingBar.setVisibility(View.VISIBLE);
        // The name is passed as a one-element array, the form the task's execute call takes.
        new ApiRequestTask(this).execute(new String[]{name});
    }
}
