/*
 * Draws an eight-slice pie chart of life areas and lists the saved draft entries beneath it, so
 * the user can open a slice or an entry in PieChartList, delete an entry, or publish all drafts.
 * Slice names and colours come from DBLifePosition when it holds exactly eight rows, and the
 * positions already taken are kept as a comma-separated string in AimPreferences. Publishing
 * copies each draft from LifeWheelOnlyDB into LifeWheelDatabase and posts it with Volley. A
 * background task then waits until every request has answered. Only after that does it clear the
 * wheel and move to the calendar, or reload this screen if any upload failed.
 */
package com.evlalor.sticker.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.adapter.LifeWheelAdapter;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.DBLifePosition;
import com.evlalor.sticker.database.LifeWheelDatabase;
import com.evlalor.sticker.database.LifeWheelOnlyDB;
import com.evlalor.sticker.model.LifeWModel;
import com.evlalor.sticker.model.ModelLifeWheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import preferences.AimPreferences;

/**
 * Fragment that each reload rebuilds from scratch through Dashboard.changeFragment, so the list,
 * chart and upload state are read again from the databases and preferences every time.
 */
public class LifeWheel extends Fragment{
    private GraphicalView mChart;
    private Fragment fragment;
    private View v;
    private DBLifePosition dbLifePosition;
    /**
     * Rows from DBLifePosition, one per taken wheel position. Their names are matched against an
     * entry's category when deleting, and their colours and names recolour the chart.
     */
    private ArrayList<LifeWModel> slots;
    private ImageView iv_calender_icon_life_wheel;
    private LifeWheelOnlyDB lifeWheelOnlyDB;
    /**
     * Draft entries shown in the list. A list position is used directly as an index here, so the
     * list and the adapter must be kept in step.
     */
    private ArrayList<ModelLifeWheel> modelLifeWheels;
    private ListView lstLifeWheelIncidents;

    private AimPreferences preference;
    private Calendar calendar;
    /**
     * Slice names and slice colours by slice index 0 to 7. openChart fills them, and the chart
     * click handler reads them.
     */
    private String[] code;
    private int[] colors;

    ProgressDialog pDialog;
    /**
     * Counts upload responses, successes and failures alike. It is atomic because Volley callbacks
     * add to it on the main thread while the waiting task reads it on a worker thread.
     */
    AtomicInteger numberOfEventsUploadedOnServer;
    /**
     * Set by saveToAimCalendar to the number of drafts sent. The waiting task stops once the
     * counter reaches it.
     */
    int totalNumberOfEventsToUploadOnServer = 0;
    /**
     * Set by any failed request. A new LifeWheel instance starts with false.
     */
    boolean uploadFailed = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        v = inflater.inflate(R.layout.pie_chart, container, false);

        // Must exist before publishing, since saveToAimCalendar resets it and each response
        // increments it.
        numberOfEventsUploadedOnServer = new AtomicInteger();

        calendar = Calendar.getInstance();
        dbLifePosition = DBLifePosition.getInstance(getActivity());
        slots = dbLifePosition.getDetails();
        preference = AimPreferences.getInstance(getActivity());
        iv_calender_icon_life_wheel = v.findViewById(R.id.iv_calender_icon_life_wheel);
        lstLifeWheelIncidents = v.findViewById(R.id.lstLifeWheelIncidents);
        lifeWheelOnlyDB = LifeWheelOnlyDB.getInstance(getActivity());
        modelLifeWheels = lifeWheelOnlyDB.getDetails(getActivity());
        // Tapping an entry opens its detail screen, and a long press asks to delete it.
        lstLifeWheelIncidents.setAdapter(new LifeWheelAdapter(getActivity(),modelLifeWheels));
        lstLifeWheelIncidents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fragment = new PieChartList();
                Bundle args = new Bundle();
                // Passes the tapped entry's spinner value, colour, remark, rating and timestamp to
                // PieChartList, so the detail screen opens already filled in.
                args.putString("Category", modelLifeWheels.get(i).getSpinnerValue());
                args.putString("Color", modelLifeWheels.get(i).getCategoryColor());
                args.putString("Remarks", modelLifeWheels.get(i).getActionRemark());
                args.putInt("Rating", modelLifeWheels.get(i).getRate());
                args.putString("Timestamp", modelLifeWheels.get(i).getTimeStamp());
                fragment.setArguments(args);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_replace_, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                ((Dashboard)getActivity()).changeFragment(fragment,"Life Wheel- Focus -30-20-10","TM");
            }
        });
        lstLifeWheelIncidents.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
                deleteLifeWheelData(i,v);
                return  true;
            }
        });
        // Builds the chart from the same stores the list was read from, so slice labels match the
        // listed entries.
        openChart(v);
        iv_calender_icon_life_wheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishLifeWheelData();
            }
        });
        // Sets the list's height to the sum of its rows, so every entry is laid out at full
        // height.
        setListViewHeightBasedOnItems(lstLifeWheelIncidents);
        // Created once here and shown and dismissed by WaitUntilEventsAreUploadedOnServer. It is
        // not cancelable, so the user cannot leave the dialog while uploads are pending.
        pDialog = new ProgressDialog(getContext());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        return v;
    }
    /**
     * Asks before deleting entry i. On Yes it frees the wheel position whose name matches the
     * entry's category, then removes the entry and reloads the fragment. If no position row
     * matches, nothing is deleted.
     */
    private void deleteLifeWheelData(final int i, View v){
        AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Do you want to delete data?");
        backAlert.setInverseBackgroundForced(true);
        backAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<LifeWModel> allPosData = dbLifePosition.getDetails();
                for (int k = 0; k < allPosData.size(); k++) {
                    if (modelLifeWheels.get(i).getCategory().equalsIgnoreCase(allPosData.get(k).getPosName())) {
                        // Blanks every token equal to the matched position number in the stored
                        // list. For example, "0,3" with position 3 becomes tokens "0" and "".
                        String position[] = preference.getLifeWheelPos().split(",");
                        for (int l = 0; l < position.length; l++) {
                            if (position[l].equalsIgnoreCase(allPosData.get(k).getPos()+"")) {
                                position[l] = "";
                            }
                        }
                        // Rebuilds the string with a comma after every token, so the example above
                        // is stored as "0,,". The chart click handler only tests whether the index
                        // appears anywhere in this string.
                        String pos = "";
                        for (int j = 0; j < position.length; j++) {
                            pos = pos + position[j]+",";
                        }
                        preference.setLifeWheelPos(pos);
                        // The position row is removed by its position number, and the draft is
                        // removed by its timestamp, which serves as the draft's key in
                        // LifeWheelOnlyDB.
                        dbLifePosition.deleteSingleRow(allPosData.get(k).getPos()+"");
                        lifeWheelOnlyDB.deleteSingleRow(modelLifeWheels.get(i).getTimeStamp());
                        modelLifeWheels.remove(i);
                        lstLifeWheelIncidents.setAdapter(new LifeWheelAdapter(getActivity(),modelLifeWheels));
                        // Ends the outer loop after the first match, because modelLifeWheels has
                        // changed and index i no longer refers to the deleted entry.
                        k = allPosData.size();
                        slots.clear();
                        slots = dbLifePosition.getDetails();
                        ((Dashboard) getActivity()).changeFragment(new LifeWheel(), "Life Wheel- Focus -30-20-10", "TM");
                    }
                }
                dialog.dismiss();
            }
        });
        backAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = backAlert.create();
        alert.show();
    }

    /**
     * Asks before publishing. On Yes it sends every draft and then starts the task that waits for
     * the responses.
     */
    private void publishLifeWheelData() {
        AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Do you want to publish data?");
        backAlert.setInverseBackgroundForced(true);
        backAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Must run before the task starts, because it resets the counter and sets the
                // total that the task polls. Otherwise the task could compare against the values
                // from a previous publish.
                saveToAimCalendar();
                new WaitUntilEventsAreUploadedOnServer().execute();
                dialog.dismiss();
            }
        });
        backAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = backAlert.create();
        alert.show();
    }

    /**
     * Posts one draft as form parameters. Both callbacks increment the shared counter, so the
     * waiting task ends whether a request succeeds or fails.
     */
    private void uploadOnServer(final ModelLifeWheel modelLifeWheel) {
        String url = "https://backend.example/aim_api/aim_functionapi.php?";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                // Only a successful upload deletes the draft from LifeWheelOnlyDB. Drafts that
                // failed stay there and reappear when the fragment reloads.
                lifeWheelOnlyDB.deleteSingleRow(modelLifeWheel.getTimeStamp());
                numberOfEventsUploadedOnServer.incrementAndGet();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                uploadFailed = true;
                numberOfEventsUploadedOnServer.incrementAndGet();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // String concatenation turns a null value into the text "null" instead of leaving
                // the parameter out.
                params.put("email", preference.getEmail()+"");
                params.put("rule","add_life_wheel_data");
                params.put("UpdatedDate",modelLifeWheel.getUpdatedDate()+"");
                params.put("ActionRemark",modelLifeWheel.getActionRemark()+"");
                params.put("TimeStamp",modelLifeWheel.getTimeStamp()+"");
                params.put("Category",modelLifeWheel.getCategory()+"");
                params.put("CategoryColor",modelLifeWheel.getCategoryColor()+"");
                params.put("YEAR",modelLifeWheel.getYear()+"");
                params.put("MONTH",modelLifeWheel.getMonth()+"");
                params.put("DAY",modelLifeWheel.getDay()+"");
                params.put("HOUR",modelLifeWheel.getHour()+"");
                params.put("RECURRENCE",modelLifeWheel.getRecurrence()+"");
                params.put("StartDate",modelLifeWheel.getStartDate()+"");
                params.put("EndDate",modelLifeWheel.getEndDate()+"");
                params.put("StartTime",modelLifeWheel.getStartTime()+"");
                params.put("EndTime",modelLifeWheel.getEndTime()+"");
                params.put("CURRENT_TS",modelLifeWheel.getCurrentTs()+"");
                params.put("COMPLETE_START_TIME",modelLifeWheel.getCompleteStartTime()+"");
                params.put("COMPLETE_END_TIME",modelLifeWheel.getCompleteEndTime()+"");
                params.put("Recurrence_Count",modelLifeWheel.getRecurrenceCount()+"");
                params.put("SpinnerValue",modelLifeWheel.getSpinnerValue()+"");
                params.put("SatisfactionLevel",modelLifeWheel.getSatisfy()+"");
                params.put("Rate",modelLifeWheel.getRate()+"");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Stores today's month, day and year and sets the go-to-calendar flag in preferences, then
     * switches Dashboard to the calendar screen.
     */
    private void gotoCalendar(){
        preference.setMonth(calendar.get(Calendar.MONTH));
        preference.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        preference.setYear(calendar.get(Calendar.YEAR));
        preference.setLetsGoToCalendar(true);
        Fragment fragment = new CalendarFragrament();
        ((Dashboard) getActivity()).changeFragment(fragment, "Calendar- Focus -30-20-10", "TM");
    }

    /**
     * Measures every row with an unspecified spec and sets the list's height to the rows plus the
     * dividers between them. For example, three rows of 100 px with a 2 px divider give 300 + 2 ×
     * 2 = 304 px. Returns false and changes nothing when the list has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts from eight equal slices of 12.5 with default names and colours. Slice labels are
     * blank unless a saved entry's colour matches that slice's colour. Sets up a click handler
     * that opens PieChartList for a free slice.
     */
    private  void openChart(View v){
        slots = dbLifePosition.getDetails();
        ArrayList<ModelLifeWheel> getRatesNCat = lifeWheelOnlyDB.getRateColorAndCatagory();

        final ArrayList<String> codeFrmDB = new ArrayList<>();
        ArrayList<Double> distributionFrmDB = new ArrayList<>();
        final ArrayList<Integer> colorFrmDB = new ArrayList<>();
        code = new String[]{"Family", "Creativity", "Career", "Relationship", "Health", "Income", "Spirituality", "Growth"};

        double[] distribution = {12.5, 12.5, 12.5, 12.5, 12.5, 12.5, 12.5, 12.5};

        colors = new int[]{Color.BLUE, Color.MAGENTA, Color.GREEN, Color.CYAN, Color.RED, Color.YELLOW,Color.DKGRAY, Color.LTGRAY};
        // The stored names and colours are applied only when exactly eight position rows exist.
        // With any other count, every slice keeps its default.
        for (int j=0;j<slots.size();j++){
            if (slots.size() == 8){
                colors[j] = slots.get(j).getColorCode();
                code[j] =  slots.get(j).getPosName();
            }
        }
        // Labels start empty, so slices with no entry are drawn unlabeled.
        for (int i=0;i<8;i++){
            codeFrmDB.add(i,"");
        }
        String [] codePre = {"","","","","","","",""};
        // The colour copies are filled only when entries exist. With no entries the list stays
        // empty, and the click handler falls back to the colours array.
        if (getRatesNCat.size()>0){
            for (int k=0;k<8;k++){
                distributionFrmDB.add(distribution[k]);
                colorFrmDB.add(colors[k]);
            }

            for (int i=0;i<getRatesNCat.size();i++){
                for (int colorIndex=0; colorIndex<8; colorIndex++){
                    // An entry is placed on the slice whose colour equals the entry's stored
                    // colour, parsed as an int. A non-numeric colour string throws here.
                    if (Integer.parseInt(getRatesNCat.get(i).getCategoryColor()) == colors[colorIndex]){
                        codeFrmDB.set(colorIndex,getRatesNCat.get(i).getCategory());
                        codePre[colorIndex] = getRatesNCat.get(i).getCategory();
                        colorFrmDB.set(colorIndex,Integer.parseInt(getRatesNCat.get(i).getCategoryColor()));
                    }
                }
            }

            for (int i=0;i<getRatesNCat.size();i++){
                String cate = getRatesNCat.get(i).getCategory();
                for (int j=0;j<getRatesNCat.size();j++){
                    if (cate.equalsIgnoreCase(getRatesNCat.get(j).getCategory())){
                        getRatesNCat.remove(j);
                        i = -1;
                        j = -1;
                    }
                }
            }
        }

        final DefaultRenderer defaultRenderer = new DefaultRenderer();
        CategorySeries distributionSeries = new CategorySeries("");

        // Each slice uses the fixed 12.5 share, so every slice is drawn the same size whatever the
        // ratings are. The colour of slice i is set by renderer i.
        for (int i = 0; i < distribution.length; i++) {
            distributionSeries.add(codeFrmDB.get(i), distribution[i]);
            SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
            seriesRenderer.setColor(colors[i]);
            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setChartValuesTextSize(27);
            defaultRenderer.addSeriesRenderer(seriesRenderer);

        }
        defaultRenderer.setZoomEnabled(true);
        defaultRenderer.setLabelsColor(Color.BLACK);
        defaultRenderer.setLabelsTextSize(27);
        defaultRenderer.setLegendTextSize(23);
        defaultRenderer.setShowLegend(false);

        LinearLayout chartContainer = v.findViewById(R.id.chart_container);

        mChart = ChartFactory.getPieChartView(getActivity(), distributionSeries, defaultRenderer);

        // Clicks are enabled after the view is created. The 10 px buffer widens the area that
        // counts as a hit on a slice.
        defaultRenderer.setClickEnabled(true);
        defaultRenderer.setSelectableBuffer(10);

        mChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SeriesSelection seriesSelection = mChart.getCurrentSeriesAndPoint();
                    // An index of -1 means no slice was under the touch.
                    int seriesIndex = seriesSelection != null ? seriesSelection.getPointIndex() : -1;
                        // Blocks a slice whose index already appears in the taken-positions
                        // string, for example index 3 in "0,3,". With -1 this test normally
                        // passes, and the null-selection branch then shows the hint toast.
                        if (!preference.getLifeWheelPos().contains(seriesIndex+"")){
                            if (seriesSelection != null) {
                                fragment = new PieChartList();
                                Bundle args = new Bundle();
                                try {
                                    // When there are no entries, the colour list is empty and get
                                    // throws, so the slice's own colour from the colours array is
                                    // used instead.
                                    args.putString("Color", ""+colorFrmDB.get(seriesIndex));
                                } catch (Exception e) {
                                    args.putString("Color", ""+colors[seriesIndex]);
                                }
                                try {
                                    args.putString("Category",""+code[seriesIndex]);
                                } catch (Exception e) {
                                    args.putString("Category",""+codeFrmDB.get(seriesIndex));
                                }

                                // PieChartList receives the slice index as "Pos" and the slice's
                                // current colour as "MySelColor".
                                args.putString("Pos", seriesIndex + "");
                                args.putInt("MySelColor", colors[seriesIndex]);
                                fragment.setArguments(args);

                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_replace_, fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                ((Dashboard) getActivity()).changeFragment(fragment, "Life Wheel- Focus -30-20-10", "TM");
                            }else {
                                Toast.makeText(getActivity(),"You can fill Data.",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getActivity(),"Already selected ! Please choose other option!",Toast.LENGTH_SHORT).show();
                        }

                    // Any exception in the handler is swallowed. The chart is zoomed out after
                    // every handled click.
                    mChart.zoomOut();
                }catch (Exception e){}
            }
        });
        chartContainer.addView(mChart);
    }

    /**
     * Copies each draft into LifeWheelDatabase and queues its upload. With no drafts the total is
     * 0, so the waiting task finishes at once and the app proceeds to the calendar.
     */
    private void saveToAimCalendar() {
        LifeWheelDatabase lifeWheelDatabase = LifeWheelDatabase.getInstance(getActivity());
        ArrayList<ModelLifeWheel> drafts = lifeWheelOnlyDB.getDetails(getActivity());
        numberOfEventsUploadedOnServer.set(0);
        totalNumberOfEventsToUploadOnServer = drafts.size();
        for (int i = 0; i < drafts.size(); i++) {
            lifeWheelDatabase.insertDetails(getActivity(), drafts.get(i));
            uploadOnServer(drafts.get(i));
        }
    }

    /**
     * Asks before leaving, and on Yes replaces this screen with HomeFragment.
     */
    public void goBack(){
        AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Do you want to close this page?");
        backAlert.setInverseBackgroundForced(true);
        backAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Dashboard) getActivity()).changeFragment(new HomeFragment(), "HOME", "");
                dialog.dismiss();
            }
        });
        backAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = backAlert.create();
        alert.show();
    }

    // Shows a progress dialog until every queued upload has answered, then opens the calendar. Each draft
    // is deleted once the server has it; after a failure the rest and the slices stay on the wheel.
    private class WaitUntilEventsAreUploadedOnServer extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // Polls every 100 ms on a worker thread. The loop ends only when every queued
                // request has returned a response or an error.
                while (numberOfEventsUploadedOnServer.get() < totalNumberOfEventsToUploadOnServer) {
                    Thread.sleep(100);

                }
            } catch (Exception e) {
                // An interrupted sleep ends the wait early, and the result is handled as if all
                // responses had arrived.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // After a failure the wheel positions are kept. Reloading shows only the drafts still
            // in LifeWheelOnlyDB, which are the ones that did not upload.
            if (uploadFailed) {
                Toast.makeText(getActivity(), "Oops, Something wrong happened, please try again.", Toast.LENGTH_SHORT).show();
                ((Dashboard) getActivity()).changeFragment(new LifeWheel(), "Life Wheel- Focus -30-20-10", "TM");
                return;
            }
            // When every upload succeeds, the taken-positions string and the position table are
            // both cleared, so the next wheel starts with every slice free and default colours.
            preference.setLifeWheelPos("");
            dbLifePosition.deleteDatabase();
            Log.e("calbug", "Now going to calendar");
            gotoCalendar();
        }

    }
}
