/*
 * Builds a white vertical app wall and fills it from a network list of apps. The wall has a
 * colored title strip, a right-aligned caption row and a three-column grid. layout_recycle creates
 * the views and keeps them in fields. BelviNexStartAppWall or BelviNexExitAppWall stores the
 * package name and the mode string "start" or "exit", then runs LongOperation, which checks
 * reachability off the UI thread and afterwards calls getAllApps. The response handler writes the
 * strip text, strip color and grid adapter into the shared fields, and a tap on a cell reports the
 * click and opens that app's URL.
 */
package com.belvinex.mobmatrixappwall.AppWall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvinex.mobmatrixappwall.listener.RecyclerClickListener;
import com.belvinex.mobmatrixappwall.listener.RecyclerTouchListener;
import com.belvinex.mobmatrixappwall.model.AllAppResponse;
import com.belvinex.mobmatrixappwall.model.AppWallStrip;
import com.belvinex.mobmatrixappwall.model.Apps;
import com.belvinex.mobmatrixappwall.model.CheckSuccess;
import com.belvinex.mobmatrixappwall.rest.ApiClient;
import com.belvinex.mobmatrixappwall.rest.ApiInterface;
import com.belvinex.mobmatrixappwall.rest.AppStatus;
import com.belvinex.mobmatrixappwall.urls.MyUrls;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds an app-wall view and fills it from a network list of apps. layout_recycle must run before
 * a start or exit call, because the response handler writes into TV_Title, strip and
 * recyclerView, which only layout_recycle creates.
 */
public class BelviNexAppWall {

    /**
     * Context used to build every view and to start the URL intent. Each public entry point
     * overwrites it, so the context from the most recent call is the one in use.
     */
    private Context activity;

    private RecyclerView recyclerView;

    /**
     * params1 sets the title strip's height in pixels and params sizes the outer container. Both
     * are reassigned on every layout_recycle call.
     */
    private LinearLayout.LayoutParams params,params1,paramsmText,params2,paramsmText1,params11,paramsmText11;
    /**
     * Assigned only inside a getAllApps response. The grid adapter and the tap handler both read
     * this list, so positions in the grid and in the list always match.
     */
    private List<Apps> appList;
    /**
     * Only the first entry is read. It supplies the title, the caption and the strip color.
     */
    private List<AppWallStrip> stripList;

    private TextView TV_Title,TV_Caption;

    private String mColor;
    private LinearLayout strip;
    private LinearLayout captionRow;
    private LinearLayout layoutrecycle;
    private int width;
    private int height;

    /**
     * startexit holds "start" or "exit" depending on which entry point ran last. It is sent as the
     * wall name when fetching apps and again with every click report.
     */
    String startexit,AppPackageName;
    private StartAppsAdapter startAppsAdapter;


    private SharedPreferences preferences;
    /**
     * Written in LongOperation.doInBackground and read in onPostExecute, which AsyncTask runs only
     * after the background step returns.
     */
    boolean isvalid;

    /**
     * When AppStatus reports offline, this returns without storing anything or starting a fetch.
     * Otherwise the fetch runs asynchronously and this method returns at once.
     */
    public void BelviNexStartAppWall(Context context, String PackageName){

        activity = context;
        if(AppStatus.getInstance(activity).isOnline()) {

             preferences = PreferenceManager.getDefaultSharedPreferences(context);
            AppPackageName = PackageName;
            startexit = "start";

            new LongOperation().execute();
        }
    }

    /**
     * Unlike the start variant, there is no upfront online check here. LongOperation still checks
     * online state and reachability before anything is fetched.
     */
    public void BelviNexExitAppWall(Context context, String PackageName){

        activity = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        AppPackageName = PackageName;
        startexit = "exit";

        new LongOperation().execute();

    }


    /**
     * Returns the container the caller adds to its own hierarchy. Sizes come from the whole-screen
     * pixel height: a height of 1000 fails the first test and passes the second, so the title
     * strip is 72 px tall. When offline, the result is a vertical container with the same size
     * params and no children.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    public LinearLayout layout_recycle(Context context){
        activity = context;

        // Resources.getSystem() reports the full display in raw pixels, whatever context was
        // passed in.
        width = getScreenWidth();
        height = getScreenHeight();

        if(AppStatus.getInstance(activity).isOnline()) {

            layoutrecycle = new LinearLayout(activity);

            strip = new LinearLayout(activity);
            captionRow = new LinearLayout(activity);


            TV_Title = new TextView(activity);
            TV_Caption = new TextView(activity);


            paramsmText = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.gravity = Gravity.CENTER;

            paramsmText11 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText11.gravity = Gravity.RIGHT;
            paramsmText11.setMargins(0, 0, 10, 0);


            // Screen-height buckets choose the strip height: up to 900 gives 48 px, up to 1280
            // gives 72, up to 1920 gives 96, and anything taller gives 114. The title is 20 sp in
            // every bucket.
            if (height <= 900) {
                TV_Title.setTextSize(20);

                params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        48);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if (height > 900 && height <= 1280) {
                TV_Title.setTextSize(20);

                params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        72);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if (height > 1280 && height <= 1920) {
                TV_Title.setTextSize(20);

                params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        96);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

            } else {
                TV_Title.setTextSize(20);

                params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        114);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            params11 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params11.setMargins(5, 3, 12, 8);


            // The container and grid are white from the start. The strip gets its server color
            // only once a response arrives.
            layoutrecycle.setBackgroundColor(Color.parseColor("#FFFFFF"));
            params.gravity = Gravity.CENTER;
            layoutrecycle.setLayoutParams(params);
            layoutrecycle.setGravity(Gravity.CENTER);
            layoutrecycle.setDividerPadding(5);
            layoutrecycle.setOrientation(LinearLayout.VERTICAL);
            strip.setOrientation(LinearLayout.HORIZONTAL);


            params1.gravity = Gravity.CENTER;

            // The title box is the strip's only child, so this gravity places it vertically
            // centered at the right of the strip.
            strip.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            strip.setLayoutParams(params1);

            captionRow.setOrientation(LinearLayout.HORIZONTAL);

            params11.gravity = Gravity.RIGHT;
            captionRow.setGravity(Gravity.RIGHT);
            captionRow.setLayoutParams(params11);

            RelativeLayout titleBox = new RelativeLayout(activity);
            RelativeLayout captionBox = new RelativeLayout(activity);

            LinearLayout.LayoutParams titleBoxParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleBox.setLayoutParams(titleBoxParams);
            // This gravity is set on params after they were already passed to titleBox. It still
            // takes effect, because the same object is held by reference.
            titleBoxParams.gravity = Gravity.CENTER;
            titleBox.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams captionBoxParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            captionBox.setLayoutParams(captionBoxParams);
            captionBoxParams.gravity = Gravity.RIGHT;
            captionBox.setGravity(Gravity.RIGHT);

            RelativeLayout layoutr1 = new RelativeLayout(activity);

            LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramss.gravity = Gravity.RIGHT;
            layoutr1.setLayoutParams(paramss);
            layoutr1.setGravity(Gravity.RIGHT);


            TV_Title.setGravity(Gravity.CENTER);
            TV_Title.setTextColor(Color.parseColor("#FAFAFA"));
            TV_Title.setTypeface(Typeface.SERIF);
            TV_Title.setSingleLine(true);
            paramsmText.gravity = Gravity.CENTER;
            TV_Title.setLayoutParams(paramsmText);

            titleBox.addView(TV_Title);




            // The caption is gray, 10 sp, right-aligned with a 10 px right margin. It appears in
            // the row just below the strip.
            TV_Caption.setGravity(Gravity.RIGHT);
            TV_Caption.setTextColor(Color.parseColor("#757575"));
            TV_Caption.setTypeface(Typeface.SERIF);
            TV_Caption.setSingleLine(true);

            paramsmText11.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            TV_Caption.setLayoutParams(paramsmText11);
            TV_Caption.setTextSize(10);



            captionBox.addView(TV_Caption);





            recyclerView = new RecyclerView(activity);
            recyclerView.setClickable(true);
            recyclerView.setFocusable(true);
            recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            recyclerView.setLongClickable(true);

            // Three equal columns scrolling vertically. StartAppsAdapter sets each cell's size.
            GridLayoutManager gridLayoutManagerVertical = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(gridLayoutManagerVertical);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // position indexes appList, which is filled only by a successful fetch. A tap
            // before then would hit a null list.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(activity, recyclerView, new RecyclerClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    // The click report is enqueued first and the URL opens immediately afterwards.
                    // Opening the URL does not wait for the report to reach the server, and both
                    // steps read the same list entry.
                    ClicksCount(appList.get(position).getId(),startexit,AppPackageName);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getApp_url())));
                }

            }));

            // The order of these addView calls sets the vertical stacking: title strip, caption
            // row, then the grid.
            strip.addView(titleBox);
            captionRow.addView(captionBox);
            layoutrecycle.addView(strip);
            layoutrecycle.addView(captionRow);

            layoutrecycle.addView(recyclerView);

        }else {

            // Offline path: the height buckets match the online path, but the strip, logo and
            // title created here are locals and are never added, so the returned container stays
            // empty.
            layoutrecycle = new LinearLayout(activity);

            LinearLayout strip = new LinearLayout(activity);
            ImageView imgLogo = new ImageView(activity);
            TextView TV_Title = new TextView(activity);

            paramsmText = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            if (height <= 900) {
                TV_Title.setTextSize(20);

                params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        48);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if (height > 900 && height <= 1280) {
                TV_Title.setTextSize(20);

                params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        72);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if (height > 1280 && height <= 1920) {
                TV_Title.setTextSize(20);

                params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        96);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

            } else {
                TV_Title.setTextSize(20);

                params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        114);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            layoutrecycle.setLayoutParams(params);
            layoutrecycle.setOrientation(LinearLayout.VERTICAL);



        }



        return layoutrecycle;


    }

    /**
     * Fetches the apps for a wall name ("start" or "exit") and a package. Any exception in
     * onResponse is caught and the call is canceled. Examples are a null body, an empty strip list
     * while apps exist, or a color that Color.parseColor rejects. In each case the wall keeps
     * whatever was set before the throw, for example the title and caption text without a new
     * adapter.
     */
    private void getAllApps(final Context activity, String PackageName, String AppWallName){

        ApiInterface apiService = ApiClient.createService(ApiInterface.class);

        final Call<AllAppResponse> call = apiService.GetApps(AppWallName,PackageName);

        call.enqueue(new Callback<AllAppResponse>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(Call<AllAppResponse> call, Response<AllAppResponse> response) {

                try{

                    appList = response.body().getApps();
                    stripList = response.body().getAppWallStrip();



                    // Only a non-empty list changes the wall. stripList.get(0) relies on the
                    // response carrying at least one strip entry.
                    if (appList.size() > 0) {



                        TV_Title.setText(stripList.get(0).getStrip_name());
                        TV_Caption.setText(stripList.get(0).getAds_by_name());

                        mColor = stripList.get(0).getStrip_color();


                        // The stored color has no leading hash, so one is added before parsing:
                        // 1E88E5 becomes #1E88E5. Only forms that Color.parseColor accepts, such
                        // as six or eight hex digits, will parse.
                        String color="#" + mColor;




                        strip.setBackgroundColor(Color.parseColor(color));


                        captionRow.setBackgroundColor(Color.parseColor("#FFFFFF"));


                        // A new adapter is built on every successful response. It holds the same
                        // appList reference that the tap handler reads.
                        startAppsAdapter = new StartAppsAdapter(activity,
                                appList);








                        recyclerView.setAdapter(startAppsAdapter);
                        call.cancel();


                    } else {


                        call.cancel();

                    }
                }catch (Exception e){

                    call.cancel();

                }

            }

            @Override
            public void onFailure(Call<AllAppResponse> call, Throwable t) {
                // Both branches only cancel the call. Nothing is retried or shown, and the wall
                // stays as it was.
                if (call.isCanceled()) {

                    call.cancel();

                } else {
                    call.cancel();

                }

            }
        });

    }


    /**
     * Sends one click report fire-and-forget. Success and failure both just cancel the call, so a
     * failed report is dropped.
     */
    private void ClicksCount(String application_id, String startexitString, final String AppPackageName){

        ApiInterface apiService = ApiClient.createService(ApiInterface.class);

        final Call<CheckSuccess> call = apiService.Clicks(application_id,startexit,AppPackageName);

        call.enqueue(new Callback<CheckSuccess>() {
            @Override
            public void onResponse(Call<CheckSuccess> call, Response<CheckSuccess> response) {

                call.cancel();

            }

            @Override
            public void onFailure(Call<CheckSuccess> call, Throwable t) {

                call.cancel();

            }
        });

    }


    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Raw pixel height of the whole display. layout_recycle compares it against its 900, 1280 and
     * 1920 bounds.
     */
    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Each entry point creates a fresh instance, because an AsyncTask can execute only once. The
     * network reachability check runs in doInBackground, off the UI thread.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            isvalid = MyUrls.IsReachable(activity);

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // onPostExecute runs on the UI thread after doInBackground. Online state is checked
            // again here, and both conditions must hold or nothing is fetched.
            if(AppStatus.getInstance(activity).isOnline() && isvalid) {

                getAllApps(activity, AppPackageName, startexit);

            }

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
