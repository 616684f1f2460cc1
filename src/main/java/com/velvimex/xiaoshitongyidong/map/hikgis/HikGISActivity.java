/*
 * Shows a map of camera points, keeps it refreshed in the background, and reacts to what the
 * guide, search, track and list screens return. onCreate builds the control, the handler and the
 * views, then starts a thread that every 10 seconds asks the control for cameras in the current
 * map extent. Results come back through hikGisControlCallback as Messages, so the point overlay is
 * rebuilt on the main thread. Each onResume parses the base layer on a background task until that
 * succeeds, then adds the base layer and point overlay and centres on any camera another tab left
 * in TabHostActivity. Track results are drawn as a line in timed batches by a Runnable that runs
 * on the same handler.
 */
package com.velvimex.xiaoshitongyidong.map.hikgis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.LocationService;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Point;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.GlobalUtil;
import com.velvimex.xiaoshitongyidong.base.util.ScreenInfoUtil;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.live.LiveActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisCameraDetailsActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisGuideListActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisListActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisSearchActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisTrackActivity;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;
import com.velvimex.xiaoshitongyidong.map.business.module.TrackPoint;
import com.velvimex.xiaoshitongyidong.map.business.ui.GisListDialog;
import com.velvimex.xiaoshitongyidong.map.hikgis.control.HikGisControl;
import com.velvimex.xiaoshitongyidong.map.hikgis.control.intf.HikGisControlCallback;
import com.velvimex.xiaoshitongyidong.map.hikgis.layers.BaseMapLayer;
import com.velvimex.xiaoshitongyidong.map.hikgis.layers.MessagePointOverlay;
import com.velvimex.xiaoshitongyidong.map.hikgis.layers.PointOverlay;
import com.velvimex.xiaoshitongyidong.map.hikgis.layers.TrackArrow;
import com.velvimex.xiaoshitongyidong.map.hikgis.layers.TrackOverlay;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for its own buttons, the drawer, map status and taps, location fixes and the
 * control's callback, so all these events arrive at methods of this one instance.
 */
public class HikGISActivity extends Activity implements View.OnClickListener, SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener, HikGisControlCallback,
        OnStatusChangedListener, OnSingleTapListener, LocationListener
{

    private static final String TAG = "HikGISActivity";

    private static final long serialVersionUID = 1L;

    private MapView mMapView = null;

    private HikGisControl mControl = null;

    /**
     * Address of the base map service, read from the control in init and passed to getTileUrl and
     * BaseMapLayer during parsing.
     */
    private String mBaseLayerUrl = "";

    private ImageButton mGisGuideImageButton = null;

    private ImageButton mGisSearchImageButton = null;

    private ImageButton mGisTrackImageButton = null;

    private ImageButton mBackToLiveImageButton = null;

    private SlidingDrawer mSlidingDrawer = null;

    private ImageButton mListImageButton = null;

    private ImageView mLocationImageView = null;

    private ImageView mClearImageView = null;

    private ImageView mTrackControlBarSwitch = null;

    private View mTrackControlBarView = null;

    private ImageView mTrackPlayOrPauseImageView = null;

    private ImageView mTrackReplayImageView = null;

    private ImageView mTrackFastPlayImageView = null;

    /**
     * Main-thread handler created in init. It receives the control's results and the list dialog's
     * messages, and it runs the track playback Runnable.
     */
    private MessageHandler mMessageHandler = null;

    private PointOverlay mPointOverlay = null;

    private MessagePointOverlay mMessageOverlay = null;

    private BaseMapLayer mBaseMapLayer = null;

    private TrackOverlay mTrackOverlay = null;

    private TrackArrow mTrackArrowOverlay = null;

    /**
     * Background refresher, created and started once in startGetData and interrupted in onDestroy.
     */
    private Thread mUpdatePointThread = null;

    private LocationService mLocationService = null;

    /**
     * False until the first fix after the location service starts or the location button is
     * pressed; onLocationChanged stores only that fix.
     */
    private boolean mLocationChange = false;

    private Location mLocation = null;

    private PopupWindow mSinglePopWindow = null;

    private GisListDialog mListPopWindow = null;

    private boolean mIsPanelOpen = false;

    private LinearLayout mFoldLayout = null;

    private TextView mTitleTextView = null;

    private MGisCameraInfo mPopSingleInfo = null;

    /**
     * Current track playback step. It reschedules itself every second until the list is used up,
     * and it is removed to pause, replay, clear or leave the screen.
     */
    private Runnable mRunnable = null;

    /**
     * Index of the next track point to draw, kept between ticks so a pause resumes where it
     * stopped.
     */
    private int mIndex = 0;

    /**
     * Points added per tick: 1, 3 or 20 depending on the chosen speed, or 20 while fast play is
     * toggled on.
     */
    private int mPerDrawPointNum = 1;

    /**
     * Last point of the previous batch, put at the front of the next batch so consecutive segments
     * join.
     */
    private TrackPoint mTempPoint = null;

    /**
     * Speed extra from the track screen; 0, 1 and 2 select 1, 3 and 20 points per tick.
     */
    private int mTrackSpeed = 1;

    private boolean mIsTrackPause = false;

    private List<TrackPoint> mTrackList = null;

    private List<MGisCameraInfo> mPointList = null;

    /**
     * True after a search or a pick from the list; the refresher passes it to the control together
     * with mSerachKey and mSearchType.
     */
    private boolean mIsSearchState = false;

    private String mSerachKey = "";

    private String mSearchType = "";

    private Toast mToast = null;

    /**
     * Set once the base layer and point overlay are on the map; the guide, search, track and
     * location buttons refuse to act until then.
     */
    private boolean mIsLoadedMap = false;

    /**
     * True when the last parse produced service info; until then each onResume tries the parse
     * again.
     */
    private boolean mIsParseSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.white);
        setContentView(R.layout.activity_hik_gis);

        // init creates the control and the handler before the views are found and before the
        // refresh thread starts, so the thread finds mControl and mMapView already set.
        init();
        findView();
        startGetData();
    }

    private void startGetData()
    {
        // The thread is created once, and the isAlive check keeps start from being called on a
        // thread that is already running, which would throw IllegalThreadStateException.
        if (null == mUpdatePointThread)
        {
            mUpdatePointThread = new Thread(new UpdatePointThread());
        }
        if (!mUpdatePointThread.isAlive())
        {
            mUpdatePointThread.start();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Without a network only a toast is shown; the map is neither parsed nor updated on this
        // resume.
        if (!SystemUtils.isNetworkAvailable(this))
        {
            showToast(R.string.network_is_unavailable, "");
        }
        else
        {
            initMapView();

            // The back-to-live button is visible only while the control reports a live session.
            if (null != mControl && mControl.getLiveState())
            {
                mBackToLiveImageButton.setVisibility(View.VISIBLE);
            }
            else
            {
                mBackToLiveImageButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Clears the camera handed over by another tab, so the same camera is not centred again on
        // the next resume.
        TabHostActivity.setCameraInfo(null);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The refresh loop ends when interrupted, and location updates end with the screen.
        if (null != mUpdatePointThread)
        {
            mUpdatePointThread.interrupt();
        }
        mUpdatePointThread = null;

        if (null != mLocationService)
        {
            mLocationService.stop();
        }

        // Stops track playback so the step no longer touches this screen's views.
        if (null != mMessageHandler)
        {
            mMessageHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }

        // With the point overlay set to null, a camera-list message that still arrives is skipped,
        // because handleGetGISCameraFinish checks it first.
        mPointOverlay = null;
        mTrackArrowOverlay = null;
        mTrackOverlay = null;

    }

    /**
     * Reuses one Toast, so repeated calls replace its text instead of queueing new toasts. The
     * text is the string resource followed by str, and a null str shows nothing.
     */
    protected void showToast(final int id, final String str)
    {
        if (null != str)
        {
            if (null == mToast)
            {
                mToast = Toast.makeText(this, new StringBuilder(String.valueOf(getString(id))).append(str).toString(), Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            }
            else
            {
                mToast.setText(new StringBuilder(String.valueOf(getString(id))).append(str).toString());
            }
            mToast.show();
        }
    }

    private void init()
    {
        // The control reports back to this activity, and the base layer address is read right
        // after the control is created.
        mControl = new HikGisControl(this);
        mControl.setControlCallback(this);

        mBaseLayerUrl = mControl.getBaseLayerUrl();

        mMessageHandler = new MessageHandler(this);

        // 开启GPS
        SystemUtils.openGps(this);

    }

    private void initMapView()
    {

        // Until the base layer has been parsed, startParseUrl does the map setup and also the
        // camera handling below, in its onPostExecute.
        if (!mIsParseSuccess)
        {
            startParseUrl();
        }
        else
        {

            // A camera set by another tab is shown alone in a new message overlay, and the point
            // and track layers are taken off. The map is centred on it, location updates stop and
            // the clear button appears, so the user can return to the normal view.
            MGisCameraInfo cameraInfo = TabHostActivity.getCameraInfo();

            if (null != cameraInfo)
            {
                // Out-of-range coordinates leave the map unchanged; for example, a longitude of
                // 200 or a latitude of -95 returns here.
                if ((cameraInfo.lontitude < -180) || (cameraInfo.lontitude > 180) || (cameraInfo.latitude < -90) || (cameraInfo.latitude > 90))
                {
                    return;
                }

                // The old message layer is removed before the new one is added, so this step does
                // not leave two message layers on the map.
                removeLayer(mMessageOverlay);
                mMessageOverlay = new MessagePointOverlay(this);
                mMessageOverlay.removeAll();
                mMessageOverlay.addPoint(cameraInfo);
                mMapView.addLayer(mMessageOverlay);

                if (null != mPointOverlay)
                {
                    mPointOverlay.removeAll();
                }

                removeLayer(mPointOverlay);
                removeLayer(mTrackArrowOverlay);
                removeLayer(mTrackOverlay);

                mMapView.centerAt(new Point(cameraInfo.lontitude, cameraInfo.latitude), true);

                if (null != mLocationService)
                {
                    mLocationService.stop();
                }

                mClearImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void startParseUrl()
    {
        // The tile address lookup runs on a background thread. Its result reaches onPostExecute
        // through the tempTileUrl field, not through the returned array, which is always null.
        new AsyncTask<Void, Void, String[]>()
        {

            String tempTileUrl = "";

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected String[] doInBackground(Void... params)
            {
                if (null != mControl)
                {
                    tempTileUrl = mControl.getTileUrl(mBaseLayerUrl);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String[] result)
            {
                super.onPostExecute(result);

                // Runs on the main thread. The base layer object is rebuilt on every parse, but it
                // is added to the map only on the first successful parse.
                mBaseMapLayer = new BaseMapLayer(mBaseLayerUrl, tempTileUrl, mControl.getServiceInfo());

                // Service info decides success; on failure mIsParseSuccess stays false and the
                // next onResume parses again.
                if (null != mControl.getServiceInfo())
                {
                    mIsParseSuccess = true;
                }
                else
                {
                    mIsParseSuccess = false;
                }

                // Map listeners and layers are added only once. The track and arrow overlays are
                // created here but stay off the map until a track result arrives.
                if (!mIsLoadedMap && mIsParseSuccess)
                {
                    mMapView.setOnStatusChangedListener(HikGISActivity.this);
                    mMapView.setOnSingleTapListener(HikGISActivity.this);
                    mMapView.addLayer(mBaseMapLayer);

                    // Removing first keeps an earlier point overlay from staying on the map beside
                    // the new one.
                    removeLayer(mPointOverlay);
                    
                    mPointOverlay = new PointOverlay(HikGISActivity.this);
                    mTrackOverlay = new TrackOverlay();
                    mTrackArrowOverlay = new TrackArrow(HikGISActivity.this);

                    mMapView.addLayer(mPointOverlay);
                    mIsLoadedMap = true;
                }

                // Same handling as in initMapView, for a camera that was waiting when the parse
                // finished; this also runs after a failed parse.
                MGisCameraInfo cameraInfo = TabHostActivity.getCameraInfo();

                if (null != cameraInfo)
                {

                    if ((cameraInfo.lontitude < -180) || (cameraInfo.lontitude > 180) || (cameraInfo.latitude < -90) || (cameraInfo.latitude > 90))
                    {
                        return;
                    }

                    if (null != mPointOverlay)
                    {
                        mPointOverlay.removeAll();
                    }

                    removeLayer(mPointOverlay);
                    removeLayer(mTrackArrowOverlay);
                    removeLayer(mTrackOverlay);

                    removeLayer(mMessageOverlay);
                    mMessageOverlay = new MessagePointOverlay(HikGISActivity.this);
                    mMessageOverlay.removeAll();
                    mMessageOverlay.addPoint(cameraInfo);
                    mMapView.addLayer(mMessageOverlay);

                    mMapView.centerAt(new Point(cameraInfo.lontitude, cameraInfo.latitude), true);

                    if (null != mLocationService)
                    {
                        mLocationService.stop();
                    }

                    mClearImageView.setVisibility(View.VISIBLE);
                }
            }

        }.execute();
    }

    private void findView()
    {
        // Every button's click listener is this activity, and onClick picks the action by view id.
        mMapView = (MapView) findViewById(R.id.hik_mapview);

        mTitleTextView = (TextView) findViewById(R.id.mapTitletxt);

        mGisGuideImageButton = (ImageButton) findViewById(R.id.gis_guide_btn);
        mGisGuideImageButton.setOnClickListener(this);

        mGisSearchImageButton = (ImageButton) findViewById(R.id.gis_search_btn);
        mGisSearchImageButton.setOnClickListener(this);

        mGisTrackImageButton = (ImageButton) findViewById(R.id.gis_track_btn);
        mGisTrackImageButton.setOnClickListener(this);

        mBackToLiveImageButton = (ImageButton) findViewById(R.id.mapBackLiveBtn);
        mBackToLiveImageButton.setOnClickListener(this);

        mListImageButton = (ImageButton) findViewById(R.id.mapListBtn);
        mListImageButton.setOnClickListener(this);
        // The list button starts hidden, and so does the clear button below; search results and
        // other map changes show them.
        mListImageButton.setVisibility(View.GONE);

        mLocationImageView = (ImageView) findViewById(R.id.map_Location_Btn);
        mLocationImageView.setOnClickListener(this);

        mClearImageView = (ImageView) findViewById(R.id.map_Resume_Btn);
        mClearImageView.setOnClickListener(this);
        mClearImageView.setVisibility(View.GONE);

        mTrackControlBarView = findViewById(R.id.Include_track_spanel);
        mTrackControlBarSwitch = (ImageView) findViewById(R.id.view_car_spanel_switch);
        mTrackControlBarSwitch.setOnClickListener(this);
        mFoldLayout = (LinearLayout) findViewById(R.id.linearLayout1);

        mTrackPlayOrPauseImageView = (ImageView) findViewById(R.id.view_car_spanel_pause);
        mTrackPlayOrPauseImageView.setOnClickListener(this);

        mTrackFastPlayImageView = (ImageView) findViewById(R.id.view_car_spanel_fastPlay);
        mTrackFastPlayImageView.setOnClickListener(this);

        mTrackReplayImageView = (ImageView) findViewById(R.id.view_car_spanel_replay);
        mTrackReplayImageView.setOnClickListener(this);

        mSlidingDrawer = (SlidingDrawer) findViewById(R.id.gis_drawer);
        mSlidingDrawer.setOnDrawerOpenListener(this);
        mSlidingDrawer.setOnDrawerCloseListener(this);
        // The drawer starts open, which triggers onDrawerOpened to set the handle's background.
        mSlidingDrawer.open();

    }

    /**
     * Called with the outcome of screens started through the parent activity. Location updates
     * stop first, then the result code picks the handler. The codes match the request codes
     * onClick uses: 26 live, 567 guide, 557 search, 558 track, 562 list.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {

        if (null != mLocationService)
        {
            mLocationService.stop();
        }

        switch (resultCode)
        {
        case 26:
            handleBackFromLive(data);
            break;
        case 567:
            handleBackFromGuide(data);
            break;
        case 557:
            handleBackFromSerach(data);
            break;
        case 558:
            handleBackFromTrack(data);
            break;
        case 562:
            handleBackFromGisList(data);
            break;
        default:
            break;
        }
    }

    private void handleBackFromGuide(Intent data)
    {

        // Returning from the guide leaves search mode and hides the list button.
        mTitleTextView.setText(getResources().getString(R.string.gis_title));

        if (null != mListImageButton)
        {
            mListImageButton.setVisibility(View.GONE);
        }

        MGisCameraInfo cameraInfo = (MGisCameraInfo) data.getSerializableExtra("gis_guide_info");
        if (null == cameraInfo)
        {
            CLog.e(TAG, "handleBackFromGuide():: gisCameraInfo is null ");
            return;
        }

        // The guide returns coordinates scaled by one million, so 30250000 becomes 30.25 before it
        // is used to centre the map.
        cameraInfo.latitude = cameraInfo.latitude / 1000000f;
        cameraInfo.lontitude = cameraInfo.lontitude / 1000000f;

        // The popup centres the map on the camera before the overlays are reset below.
        popSingleWindow(cameraInfo);
        mIsSearchState = false;

        // Removing and then re-adding keeps a single point overlay on the map, while the track,
        // message and arrow layers are taken off and playback stops.
        removeLayer(mPointOverlay);
        if ((null != mMapView) && (null != mPointOverlay))
        {
            mMapView.addLayer(mPointOverlay);
        }
        removeLayer(mTrackOverlay);
        removeLayer(mMessageOverlay);
        removeLayer(mTrackArrowOverlay);
        mTrackControlBarView.setVisibility(View.GONE);
        mMessageHandler.removeCallbacks(mRunnable);
    }

    /**
     * Wraps MapView.removeLayer so callers can pass layers that are null or not on the map. Any
     * runtime exception, including the null pointer thrown while mMapView is unset, is printed and
     * ignored.
     */
    private void removeLayer(GraphicsLayer layer)
    {
        try
        {
            mMapView.removeLayer(layer);
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }
        catch (RuntimeException ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * A null result only resets the title and keeps the previous mPointList, which is then drawn
     * again. Otherwise the found cameras, key and type are stored, and the refresher keeps sending
     * key and type while mIsSearchState is true.
     */
    private void handleBackFromSerach(Intent data)
    {

        if (null == data)
        {
            mTitleTextView.setText(getResources().getString(R.string.gis_title));
        }
        else
        {
            mPointList = (List<MGisCameraInfo>) data.getSerializableExtra("gis_search_result");

            String tempName = data.getStringExtra("gis_search_name");
            mSerachKey = tempName;
            mSearchType = data.getStringExtra("gis_search_type");
            
            // The title shows the search name in quotes, or the default title when the name is
            // null or empty.
            if (null != tempName && !tempName.equals(""))
            {
                mTitleTextView.setText("\"" + tempName + "\"");
            }
            else
            {
                mTitleTextView.setText(getResources().getString(R.string.gis_title));
            }
        }

        // An empty or missing list only adds a toast: the list and clear buttons are still shown
        // and the overlay is still emptied.
        if ((null == mPointList) || (0 == mPointList.size()))
        {
            GlobalUtil.showToast(this, R.string.gis_not_found_gis_cameras, "");
        }

        if (null != mListImageButton)
        {
            mListImageButton.setVisibility(View.VISIBLE);
        }

        if (null != mClearImageView)
        {
            mClearImageView.setVisibility(View.VISIBLE);
        }

        mIsSearchState = true;

        removeLayer(mTrackOverlay);
        removeLayer(mMessageOverlay);
        removeLayer(mTrackArrowOverlay);

        // The overlay's contents are replaced with the results; the layer itself is not added to
        // the map here.
        if (null != mPointOverlay)
        {
            mPointOverlay.removeAll();
            mPointOverlay.addPointList(mPointList);
        }
    }

    /**
     * Switches to track mode. The point and message layers go, the track line and arrow are added,
     * the control's track list is fetched and playback starts.
     */
    private void handleBackFromTrack(Intent data)
    {

        removeLayer(mPointOverlay);
        removeLayer(mMessageOverlay);

        // Without the map or the track overlays, which exist only after a successful parse, the
        // method stops after the two removals above.
        if ((null == mMapView) || (null == mTrackOverlay) || (null == mTrackArrowOverlay))
        {
            return;
        }

        mTrackControlBarView.setVisibility(View.VISIBLE);
        mMapView.addLayer(mTrackOverlay);
        mMapView.addLayer(mTrackArrowOverlay);

        if (null != mListImageButton)
        {
            mListImageButton.setVisibility(View.GONE);
        }

        if (null != mLocationImageView)
        {
            mLocationImageView.setVisibility(View.INVISIBLE);
        }

        if (null != mClearImageView)
        {
            mClearImageView.setVisibility(View.VISIBLE);
        }

        if (null != mControl)
        {
            mTrackList = mControl.getAllArcgisTrackList();
        }

        // A missing speed extra counts as 1, that is, 3 points per tick.
        mTrackSpeed = data.getIntExtra("gis_track_speed", 1);

        String tempName = data.getStringExtra("gis_track_search_name");
        if (null != tempName && !tempName.equals(""))
        {
            mTitleTextView.setText("\"" + tempName + "\"");
        }
        else
        {
            mTitleTextView.setText(getResources().getString(R.string.gis_title));
        }

        // Speed 2 already draws 20 points per tick, so the fast button is dimmed and disabled. Any
        // value other than 0, 1 or 2 leaves mPerDrawPointNum as it was.
        if (mTrackSpeed == 0)
        {
            mPerDrawPointNum = 1;
            mTrackFastPlayImageView.setAlpha(255);
            mTrackFastPlayImageView.setEnabled(true);
            mTrackFastPlayImageView.setImageResource(R.drawable.gis_track_info_fast);
        }
        else
        {
            if (mTrackSpeed == 1)
            {
                mPerDrawPointNum = 3;
                mTrackFastPlayImageView.setAlpha(255);
                mTrackFastPlayImageView.setEnabled(true);
                mTrackFastPlayImageView.setImageResource(R.drawable.gis_track_info_fast);
            }
            else if (mTrackSpeed == 2)
            {
                mPerDrawPointNum = 20;
                mTrackFastPlayImageView.setImageResource(R.drawable.gis_track_info_fast);
                mTrackFastPlayImageView.setAlpha(125);
                mTrackFastPlayImageView.setEnabled(false);
            }
        }

        drawLine(mTrackList);
    }

    /**
     * Plays trackList back on the main thread: the Runnable draws one batch per second and
     * reschedules itself through mMessageHandler. Trace with 3 points per tick and 7 points: tick
     * one draws p0 to p2; tick two draws p2 to p5, with p2 carried over; tick three adds p5 and
     * p6, then get(7) throws and the catch draws those and sets mIndex to 7; tick four finds the
     * list used up and stops.
     */
    private void drawLine(final List<TrackPoint> trackList)
    {

        // Playback always restarts from the first point of the list, with no point carried over.
        mIndex = 0;
        mTempPoint = null;
        // Earlier playback is removed first, so two Runnables never advance mIndex together.
        if ((null != mRunnable) && (null != mMessageHandler))
        {
            mMessageHandler.removeCallbacks(mRunnable);
        }

        if (null != mTrackOverlay)
        {
            mTrackOverlay.removeAll();
        }

        // The Runnable reads mPerDrawPointNum on every tick, so fast-play and speed changes take
        // effect from the next batch.
        mRunnable = new Runnable()
        {

            @Override
            public void run()
            {

                // At the end it posts message 1000, which falls to the handler's default branch,
                // and it does not reschedule, so playback ends.
                if (mIndex >= trackList.size())
                {
                    sendMessage(1000, null);
                }
                else
                {
                    List<TrackPoint> tempTrackList = new ArrayList<TrackPoint>();

                    if (null != mTempPoint)
                    {
                        tempTrackList.add(mTempPoint);
                    }

                    try
                    {
                        for (int i = mIndex; i < mIndex + mPerDrawPointNum; i++)
                        {
                            tempTrackList.add(trackList.get(i));
                        }

                        mTempPoint = trackList.get(mIndex + mPerDrawPointNum - 1);

                        mTrackOverlay.startDrawLine(tempTrackList);

                        // The info panel, centring and arrow are updated only when at least one
                        // point remains after this batch. With 7 points and 3 per tick, the batch
                        // ending at p5 updates them because 7 >= 3 + 3 + 1; a batch that ends
                        // exactly on the last point does not.
                        if (trackList.size() >= (mIndex + mPerDrawPointNum + 1))
                        {

                            ((TextView) mTrackControlBarView.findViewById(R.id.view_car_spanel_head_lontitude))
                                    .setText(new StringBuilder(String.valueOf(mControl.changeToStringFromLanorLatE6(trackList.get(mIndex + mPerDrawPointNum - 1).lontuide))).toString());
                            ((TextView) mTrackControlBarView.findViewById(R.id.view_car_spanel_head_lantitude))
                                    .setText(new StringBuilder(String.valueOf(mControl.changeToStringFromLanorLatE6(trackList.get(mIndex + mPerDrawPointNum - 1).lantuide))).toString());
                            ((TextView) mTrackControlBarView.findViewById(R.id.view_car_spanel_head_direction)).setText(new StringBuilder(String
                                    .valueOf(trackList.get(mIndex + mPerDrawPointNum - 1).direction)).append("°").toString());
                            ((TextView) mTrackControlBarView.findViewById(R.id.view_car_spanel_head_speed)).setText(new StringBuilder(String
                                    .valueOf(trackList.get(mIndex + mPerDrawPointNum - 1).speed)).append("Km/h").toString());
                            ((TextView) mTrackControlBarView.findViewById(R.id.view_car_spanel_head_GPSDatetime)).setText(new StringBuilder(String
                                    .valueOf(trackList.get(mIndex + mPerDrawPointNum - 1).trackTime)).toString());

                            // The map centres on the last point drawn, taking longitude as x and
                            // latitude as y, and the arrow moves to that point.
                            mMapView.centerAt(new Point(trackList.get(mIndex + mPerDrawPointNum - 1).lontuide, trackList.get(mIndex + mPerDrawPointNum - 1).lantuide), true);

                            mTrackArrowOverlay.updateArrowPosition(trackList.get(mIndex + mPerDrawPointNum - 1));
                        }

                        mIndex = mIndex + mPerDrawPointNum;
                    }
                    catch (IndexOutOfBoundsException ex)
                    {
                        // The last batch is shorter: draw what is left, then the next tick ends playback.
                        mTrackOverlay.startDrawLine(tempTrackList);
                        mIndex = trackList.size();
                    }

                    if (null != mMessageHandler)
                    {
                        // The next batch runs one second later. While playback is paused this
                        // Runnable is removed, and trackPauseOnClick posts it again.
                        mMessageHandler.postDelayed(this, 1000);
                    }
                }
            }
        };

        if (null != mMessageHandler)
        {
            // The first batch runs on the next pass of the main looper, with no delay.
            mMessageHandler.postDelayed(mRunnable, 0);
        }
    }

    /**
     * A camera picked on the list screen is shown in a popup, and search mode stays on so
     * refreshes still use the search key and type.
     */
    private void handleBackFromGisList(Intent data)
    {
        Bundle tempBundle = data.getExtras();

        if (null == tempBundle)
        {
            CLog.e(TAG, "handleBackFromGisList():: tempBundle is null ");
            return;
        }

        MGisCameraInfo cameraInfo = (MGisCameraInfo) tempBundle.getSerializable("gis_search_result");

        if (null == cameraInfo)
        {
            CLog.e(TAG, "handleBackFromGisList():: gisCameraInfo is null ");
            return;
        }

        mIsSearchState = true;

        popSingleWindow(cameraInfo);
    }

    /**
     * Only updates the back-to-live button.
     */
    private void handleBackFromLive(Intent data)
    {
        if (mControl.getLiveState())
        {
            mBackToLiveImageButton.setVisibility(View.VISIBLE);
        }
        else
        {
            mBackToLiveImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * Guide, search and track first need the map to be loaded, and otherwise show a toast. Other
     * screens are started through getParent(), so their results reach the parent activity instead
     * of this one's onActivityResult.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.map_Location_Btn:

        	// Starting the service resets mLocationChange so the next fix is stored. The map then
        	// centres on the location stored so far, which may come from an earlier fix or may be
        	// missing.
        	if(!mIsLoadedMap){
        		GlobalUtil.showToast(this, R.string.gis_map_load_exception, "");
        		break;
        	}
            if (mLocationService != null)
            {
                mLocationService.start();
                mLocationChange = false;
                CLog.d(TAG, "start location");
                moveToCurrentLocation();
            }

            break;
        case R.id.map_Resume_Btn:
            resumeBtnOnClick();
            break;
        case R.id.gis_guide_btn:
        	if(!mIsLoadedMap){
        		GlobalUtil.showToast(this, R.string.gis_map_load_exception, "");
        		break;
        	}
            Intent guideIntent = new Intent(this, GisGuideListActivity.class);
            this.getParent().startActivityForResult(guideIntent, 567);
            break;
        case R.id.gis_search_btn:
        	if(!mIsLoadedMap){
        		GlobalUtil.showToast(this, R.string.gis_map_load_exception, "");
        		break;
        	}
            Intent searchIntent = new Intent(this, GisSearchActivity.class);
            this.getParent().startActivityForResult(searchIntent, 557);
            break;
        case R.id.gis_track_btn:
        	if(!mIsLoadedMap){
        		GlobalUtil.showToast(this, R.string.gis_map_load_exception, "");
        		break;
        	}
            Intent trackIntent = new Intent(this, GisTrackActivity.class);
            this.getParent().startActivityForResult(trackIntent, 558);
            break;
        case R.id.mapListBtn:
            Intent mapListIntent = new Intent(this, GisListActivity.class);
            Bundle tempBundle = new Bundle();
            // The current point list, from a search or a refresh, goes to the list screen as a
            // Serializable.
            tempBundle.putSerializable("gisList_Marker", (Serializable) mPointList);
            mapListIntent.putExtras(tempBundle);
            this.getParent().startActivityForResult(mapListIntent, 562);
            break;
        case R.id.mapBackLiveBtn:
            Intent liveIntent = new Intent(this, LiveActivity.class);
            this.getParent().startActivityForResult(liveIntent, 26);
            break;
        // The popup's live and details buttons use the camera last shown by popSingleWindow.
        case R.id.map_item_live:

            Intent goToLiveIntent = new Intent(this, LiveActivity.class);
            goToLiveIntent.putExtra("SOURCE", "GIS_MAP");
            goToLiveIntent.putExtra("CAMERA_ID", mPopSingleInfo.cameraID);
            this.getParent().startActivityForResult(goToLiveIntent, 559);
            break;
        case R.id.map_item_details:
            Intent goToDetailsIntent = new Intent(this, GisCameraDetailsActivity.class);
            goToDetailsIntent.putExtra("SOURCE", "GIS_MAP");
            
            goToDetailsIntent.putExtra("CAMERA_ID", mPopSingleInfo.cameraID);
            goToDetailsIntent.putExtra("gis_point_type", mPopSingleInfo.cameraType);
            
            this.getParent().startActivityForResult(goToDetailsIntent, 558);
            break;
        case R.id.view_car_spanel_switch:
            if (mIsPanelOpen)
            {
                mFoldLayout.setVisibility(View.GONE);
                mTrackControlBarSwitch.setImageResource(R.drawable.gis_track_info_unfold);
            }
            else
            {
                mFoldLayout.setVisibility(View.VISIBLE);
                mTrackControlBarSwitch.setImageResource(R.drawable.gis_track_info_fold);
            }
            // Flips the flag after the branch, so it records whether the fold layout is now
            // visible.
            mIsPanelOpen = mIsPanelOpen ? false : true;
            break;
        case R.id.view_car_spanel_fastPlay:
            trackFastOnClick();
            break;
        case R.id.view_car_spanel_pause:
            trackPauseOnClick();
            break;
        case R.id.view_car_spanel_replay:
            trackReplayOnClick();
            break;

        default:
            break;
        }
    }

    /**
     * Toggles fast play between 20 points per tick and the speed's own value (1, 3 or 20). At
     * speed 2 both values are 20, and the button is disabled there.
     */
    private void trackFastOnClick()
    {
        if (mPerDrawPointNum != 20)
        {
            mPerDrawPointNum = 20;
            mTrackFastPlayImageView.setImageResource(R.drawable.gis_track_info_fast_stay);
        }
        else
        {
            mTrackFastPlayImageView.setImageResource(R.drawable.gis_track_info_fast);

            if (mTrackSpeed == 0)
            {
                mPerDrawPointNum = 1;
            }
            else if (mTrackSpeed == 1)
            {
                mPerDrawPointNum = 3;
            }
            else if (mTrackSpeed == 2)
            {
                mPerDrawPointNum = 20;
            }
        }
    }

    /**
     * Restarts playback from the first point with the speed's normal step and the fast and play
     * icons reset, after the line and arrow are cleared.
     */
    private void trackReplayOnClick()
    {

        if (null != mMessageHandler)
        {
            mMessageHandler.removeCallbacks(mRunnable);
        }

        if (mTrackSpeed == 0)
        {
            mPerDrawPointNum = 1;
            mTrackFastPlayImageView.setAlpha(255);
            mTrackFastPlayImageView.setEnabled(true);
        }
        else if (mTrackSpeed == 1)
        {
            mPerDrawPointNum = 3;
            mTrackFastPlayImageView.setAlpha(255);
            mTrackFastPlayImageView.setEnabled(true);
        }
        else if (mTrackSpeed == 2)
        {
            mPerDrawPointNum = 20;
            mTrackFastPlayImageView.setAlpha(125);
            mTrackFastPlayImageView.setEnabled(false);
        }
        mTrackFastPlayImageView.setImageResource(R.drawable.gis_track_info_fast);
        mTrackPlayOrPauseImageView.setImageResource(R.drawable.gis_track_info_play);
        mIsTrackPause = false;

        mTrackOverlay.removeAll();
        mTrackArrowOverlay.removeAll();

        drawLine(mTrackList);
    }

    /**
     * Pausing removes the pending step and disables fast play. Resuming posts the same Runnable at
     * once, and because mIndex and mTempPoint are fields, the line continues from where it
     * stopped.
     */
    private void trackPauseOnClick()
    {
        if (mIsTrackPause == false)
        {
            mTrackPlayOrPauseImageView.setImageResource(R.drawable.gis_track_info_pause);
            mTrackFastPlayImageView.setImageResource(R.drawable.gis_track_info_fast);
            mTrackFastPlayImageView.setAlpha(125);
            mTrackFastPlayImageView.setEnabled(false);

            if (null != mMessageHandler)
            {
                mMessageHandler.removeCallbacks(mRunnable);
            }
        }
        else
        {
            mTrackPlayOrPauseImageView.setImageResource(R.drawable.gis_track_info_play);
            mTrackFastPlayImageView.setAlpha(255);

            // The fast icon shows its held state only when fast play was switched on at a speed
            // other than 2.
            if (mPerDrawPointNum == 20 && mTrackSpeed != 2)
            {
                mTrackFastPlayImageView.setImageResource(R.drawable.gis_track_info_fast_stay);
            }
            else
            {
                mTrackFastPlayImageView.setImageResource(R.drawable.gis_track_info_fast);
            }

            if (mTrackSpeed == 2)
            {
                mTrackFastPlayImageView.setEnabled(false);
                mTrackFastPlayImageView.setAlpha(125);
            }
            else
            {
                mTrackFastPlayImageView.setEnabled(true);
            }

            if (null != mMessageHandler)
            {
                mMessageHandler.postDelayed(mRunnable, 0);
            }
        }

        // The flag flips after the branch, so it describes the state just set.
        mIsTrackPause = mIsTrackPause ? false : true;
    }

    /**
     * Returns to the plain camera map: location off, default title, point overlay back, track
     * cleared and playback stopped, message and arrow layers off, track bar and list hidden, panel
     * folded and search mode off. mSerachKey and mSearchType keep their values but are sent with
     * mIsSearchState set to false.
     */
    private void resumeBtnOnClick()
    {

        if (null != mLocationService)
        {
            mLocationService.stop();
        }

        mTitleTextView.setText(getResources().getString(R.string.gis_title));

        // Removing first keeps the point overlay from being added twice.
        removeLayer(mPointOverlay);
        mMapView.addLayer(mPointOverlay);

        mTempPoint = null;
        mTrackOverlay.removeAll();
        mTrackArrowOverlay.removeAll();

        removeLayer(mTrackOverlay);
        removeLayer(mMessageOverlay);
        removeLayer(mTrackArrowOverlay);

        mMessageHandler.removeCallbacks(mRunnable);

        mLocationImageView.setVisibility(View.VISIBLE);
        mTrackControlBarView.setVisibility(View.GONE);
        mListImageButton.setVisibility(View.GONE);
        mClearImageView.setVisibility(View.GONE);

        mFoldLayout.setVisibility(View.GONE);
        mTrackControlBarSwitch.setImageResource(R.drawable.gis_track_info_unfold);
        mIsPanelOpen = false;

        mIsSearchState = false;
    }

    /**
     * The handle background shows whether the drawer is open or closed.
     */
    public void onDrawerOpened()
    {
        mSlidingDrawer.getHandle().setBackgroundResource(R.drawable.gis_drawer_bar_btn_on_click);
    }

    public void onDrawerClosed()
    {
        mSlidingDrawer.getHandle().setBackgroundResource(R.drawable.gis_drawer_bar_btn_up_on_click);

    }

    /**
     * Builds a pooled Message and posts it to the main-thread handler, so code running on other
     * threads reaches the UI through it.
     */
    private void sendMessage(int what, Object obj)
    {
        if (null == mMessageHandler)
        {
            CLog.e(TAG, "sendMessageCase,param error,mMessageHandler is null");
        }
        else
        {
            Message msg = Message.obtain();
            msg.what = what;

            if (null != obj)
            {
                msg.obj = obj;
            }

            mMessageHandler.sendMessage(msg);
        }
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep a destroyed activity
     * reachable; once the activity is collected, messages are dropped.
     */
    public static class MessageHandler extends Handler
    {
        WeakReference<HikGISActivity> mActivity;

        MessageHandler(HikGISActivity activity)
        {
            if (null != activity)
            {
                mActivity = new WeakReference<HikGISActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg)
        {

            if (null != mActivity)
            {
                HikGISActivity hikMapActivity = mActivity.get();
                if (null != hikMapActivity)
                {
                    // What 1 carries the camera list for the overlay, and 568 carries one camera
                    // to open in the details screen. Other values, such as the 1000 sent at the
                    // end of playback, reach default and do nothing.
                    switch (msg.what)
                    {
                    case 1:
                    {
                        hikMapActivity.handleGetGISCameraFinish(msg);
                    }
                        break;
                    case 568:
                    {
                        hikMapActivity.handleGoToDetail(msg);
                    }
                    default:
                        break;
                    }
                }
            }
        }
    }

    /**
     * Replaces all points with the list in msg.obj and closes any open popup, whose contents may
     * no longer match. Does nothing before the point overlay exists or after onDestroy clears it.
     */
    public void handleGetGISCameraFinish(Message msg)
    {
        if ((null != msg) && (null != mPointOverlay))
        {

            if (mPointOverlay.getNumberOfGraphics() > 0)
            {
                mPointOverlay.removeAll();
            }
            // mPointList is also what the list button sends, so it holds the latest refresh or
            // search result.
            mPointList = (List<MGisCameraInfo>) msg.obj;

            mPointOverlay.addPointList(mPointList);

            if (null != mSinglePopWindow)
            {
                mSinglePopWindow.dismiss();
            }

            if (null != mListPopWindow)
            {
                mListPopWindow.dismiss();
            }

        }
    }

    /**
     * Opens the details screen for the camera in msg.obj; a null camera is ignored.
     */
    public void handleGoToDetail(Message msg)
    {

        if (null == msg)
        {
            CLog.e(TAG, "msg is null");
            return;
        }

        MGisCameraInfo gisCamera = (MGisCameraInfo) msg.obj;

        if (null != gisCamera)
        {

            Intent itn_Go_Detail = new Intent(this, GisCameraDetailsActivity.class);
            itn_Go_Detail.putExtra("SOURCE", "GIS_MAP");
            itn_Go_Detail.putExtra("CAMERA_ID", gisCamera.cameraID);
            itn_Go_Detail.putExtra("gis_point_type", gisCamera.cameraType);
            this.getParent().startActivityForResult(itn_Go_Detail, 558);
        }
    }

    public class UpdatePointThread implements Runnable
    {
        @Override
        public void run()
        {
            // Every 10 seconds this asks the control for cameras in the current map extent, until
            // the screen is destroyed. It runs off the main thread and reads the search fields as
            // they are at that moment.
            while (true)
            {
                try
                {
                    // Sleeping first means the first request comes 10 seconds after start, and an
                    // interrupt during the sleep ends the loop.
                    Thread.sleep(10000);

                    if ((null == mControl) || (null == mMapView))
                    {
                        continue;
                    }

                    // The return value is not used; the point overlay changes only through
                    // messages that arrive via hikGisControlCallback or through a search result.
                    mControl.getGisCameraList(mMapView.getExtent(), mSerachKey, mSearchType, mIsSearchState);

                }
                catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Without a stored fix only a toast appears. Otherwise the map centres on the fix, with
     * longitude as x and latitude as y, and the clear button is shown.
     */
    private void moveToCurrentLocation()
    {

        if (null == mLocation)
        {
            GlobalUtil.showToast(this, R.string.gis_get_position_fail, "");
        }
        else
        {
            double lat = mLocation.getLatitude();
            double lon = mLocation.getLongitude();
            Point wgspoint = new Point(lon, lat);
            mMapView.centerAt(wgspoint, true);
            mClearImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Centres the map on the camera and shows a new focusable popup with its name and live and
     * details buttons. The camera is remembered in mPopSingleInfo for those buttons.
     */
    private void popSingleWindow(MGisCameraInfo info)
    {

        mPopSingleInfo = info;

        mMapView.centerAt(new Point(info.lontitude, info.latitude), true);

        ViewGroup popView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_pop_window, null, true);

        mSinglePopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mSinglePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSinglePopWindow.setOutsideTouchable(false);

        TextView name = (TextView) popView.findViewById(R.id.map_item_text);
        name.setText(info.cameraName);

        ImageButton leftBtn = (ImageButton) popView.findViewById(R.id.map_item_live);
        ImageButton rightBtn = (ImageButton) popView.findViewById(R.id.map_item_details);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        mSinglePopWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.gis_popwindow_width));
        mSinglePopWindow.setHeight(getResources().getDimensionPixelSize(R.dimen.gis_popwindow_height));

        RelativeLayout mapLayout = (RelativeLayout) findViewById(R.id.Map_Layout);
        int mapLayoutHeight = mapLayout.getHeight();

        // showAsDropDown measures offsets from the map view's lower-left corner. The popup is
        // centred across the screen, then raised by half the layout height plus its own height, so
        // its bottom edge sits near the centred camera. Example: screen 720 and popup 300 wide
        // gives x 210; layout 1000 and popup 200 high gives y -700.
        int xoffInDip = (ScreenInfoUtil.getScreenWidth(this) - mSinglePopWindow.getWidth()) / 2;
        int yoffInDip = -mapLayoutHeight / 2 - mSinglePopWindow.getHeight();

        mSinglePopWindow.showAsDropDown(mMapView, xoffInDip, yoffInDip);

        mSinglePopWindow.update();
    }

    /**
     * Empty or null lists are ignored. The dialog is created once, later calls only swap its data,
     * and it receives the main-thread handler to post its messages to.
     */
    private void popListWindow(List<MGisCameraInfo> list)
    {

        if ((null == list) || (list.size() <= 0))
        {
            return;
        }
        if (null == mListPopWindow)
        {

            mListPopWindow = new GisListDialog(this, list);
            mListPopWindow.setHandler(mMessageHandler);
            mListPopWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.hit_camera_list_name_width));
            mListPopWindow.setHeight(getResources().getDimensionPixelSize(R.dimen.gis_camera_list_item_height));
            mListPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gis_overlay_list_bg));
        }
        else
        {
            mListPopWindow.setDataSource(list);
        }

        RelativeLayout mapLayout = (RelativeLayout) findViewById(R.id.Map_Layout);
        int mapLayoutHeight = mapLayout.getHeight();

        // Same placement as the single popup: centred across the screen and raised above the map's
        // middle.
        mListPopWindow.showAsDropDown(mMapView, (ScreenInfoUtil.getScreenWidth(this) - mListPopWindow.getWidth()) / 2, -mapLayoutHeight / 2 - mListPopWindow.getHeight());
    }

    /**
     * Forwards control results through the handler, which moves them onto the main thread
     * whichever thread the control calls from.
     */
    @Override
    public void hikGisControlCallback(int what, Object obj)
    {
        sendMessage(what, obj);
    }

    /**
     * Finds point graphics within a 1-pixel tolerance of the tap. One hit opens that camera's
     * popup; several centre the map on the tap and list them; none does nothing. Exceptions, such
     * as a null overlay before the map loads, are printed and ignored.
     */
    @Override
    public void onSingleTap(float x, float y)
    {
        try
        {
            int[] ids = mPointOverlay.getGraphicIDs(x, y, 1);

            if (ids.length == 1)
            {
                popSingleWindow(mPointOverlay.getPoint(ids[0]));
            }
            else if (ids.length > 1)
            {
                mMapView.centerAt(mMapView.toMapPoint(x, y), true);
                popListWindow(mPointOverlay.getPointList(ids));
            }
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * The location service is fetched once the map is initialised. Accuracy circle and auto pan
     * are off, so the map moves to a fix only when the location button is pressed.
     */
    @Override
    public void onStatusChanged(Object source, OnStatusChangedListener.STATUS status)
    {
        if ((source == mMapView) && (status == OnStatusChangedListener.STATUS.INITIALIZED))
        {

            mLocationService = mMapView.getLocationService();

            if (null != mLocationService)
            {
                mLocationService.setAccuracyCircleOn(false);
                mLocationChange = false;
                mLocationService.setAutoPan(false);
                mLocationService.setLocationListener(this);
            }

        }
    }

    /**
     * Only the first fix after each reset is stored; later fixes are ignored until the location
     * button or map initialisation resets the flag.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        if (!mLocationChange)
        {
            mLocationChange = true;
            mLocation = location;
        }
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {

    }

}
