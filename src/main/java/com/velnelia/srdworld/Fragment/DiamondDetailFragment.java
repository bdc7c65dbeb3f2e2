/*
 * Shows one diamond from the ROW passed in the arguments as an image pager, a looping video, a web
 * page (certificate, verification link or video page) or a table of stone fields, chosen by the
 * DIAMONDDETAILTYPE argument. onCreate reads the three arguments, and onCreateView inflates the
 * layout, binds the views in findViewById and then calls init. init builds the ExoPlayer,
 * registers the download receiver, wires the zoom, download and share buttons, and fills the view
 * for the chosen type, with setWebViewUrl and addDetailData as helpers. onDestroyView unregisters
 * the receiver and releases the player that init made, so init must have run first. The zoom
 * listener is static, so the setter must be called before taps can reach it.
 */
package com.velnelia.srdworld.Fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.velnelia.srdworld.Adapter.DetailImageAdapter;
import com.velnelia.srdworld.Custom.PVCustomFontTextView;
import com.velnelia.srdworld.Custom.PVImageWithText;
import com.velnelia.srdworld.Custom.PVUrlToDownload;
import com.velnelia.srdworld.Custom.PVViewCorner;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Element;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator;

public class DiamondDetailFragment extends Fragment {

    private View rootView;
    /**
     * Holds the image path of the pager page last sent for download; only the IMAGE download
     * branch sets it.
     */
    private String strURL = "";
    /**
     * One Element per comma-separated entry of IMAGEURL, filled in the IMAGE branch of init and
     * given to the pager adapter. The download and share taps index it with the pager's current
     * page, so it must stay in step with the adapter.
     */
    private List<Element> arrPagerList = new ArrayList<>();

    /**
     * Read from the arguments in onCreate; the DETAILS branch uses it to pick the title text, the
     * price fields and whether discount and amount show.
     */
    @Nullable
    private App_Enum.NavigationType navigationType;
    /**
     * Read from the arguments in onCreate; init, the download tap, the share tap and the no-data
     * message each switch on it.
     */
    @Nullable
    private App_Enum.DiamondDetailType diamondDetailType;
    @Nullable
    private App_Enum.ShareType shareType;
    /**
     * The stone being shown; every display branch and both button taps check it for null before
     * reading its fields.
     */
    public ResponseModel.ROW arrDetailItem;

    private TextView txtNaData;
    private ViewPager viewPager;
    private CircleIndicator pagerIndicator;
    private LinearLayout loutDiamondDetails, loutDetailData;
    private ConstraintLayout loutPlayerView;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Static, so every instance of this fragment shares it, and each onCreateView points it at the
     * newest view.
     */
    public static ImageView imgZoomInOut;
    private ImageView imgDownload, imgShare;
    /**
     * One listener shared by every instance of this fragment; zoom taps do nothing until it is
     * set.
     */
    static App_Interface.OnRawImageClickInterface onRawImageClickInterface;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * These four values are passed to DefaultLoadControl in init as milliseconds: minimum and
     * maximum buffer, buffer needed to start playback, and buffer needed to resume after a
     * rebuffer.
     */
    private int MIN_BUFFER_DURATION = 3000;
    private int MAX_BUFFER_DURATION = 5000;
    private int MIN_PLAYBACK_START_BUFFER = 1500;
    private int MIN_PLAYBACK_RESUME_BUFFER = 5000;
    private String url = "";
    private Utils utils = new Utils();

    private DownloadManager downloadManager;
    BroadcastReceiver onDownloadCompleteReceiver;

    /**
     * Replaces the listener for all instances at once, because the field is static.
     */
    public static void setOnRawImageClickInterface(App_Interface.OnRawImageClickInterface onRawImageClickInterface) {
        DiamondDetailFragment.onRawImageClickInterface = onRawImageClickInterface;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three values come from the arguments bundle under these keys, so the fragment must
        // be created with arguments; the navigation type and detail type keys must hold App_Enum
        // values and the item key a ResponseModel.ROW.
        navigationType = (App_Enum.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
        diamondDetailType = (App_Enum.DiamondDetailType) getArguments().getSerializable("DIAMONDDETAILTYPE");
        arrDetailItem = (ResponseModel.ROW) getArguments().getSerializable("ARRDETAILITEM");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_diamonddetail, container, false);
        // findViewById must run before init, which reads every bound field and sets listeners on
        // them.
        findViewById();
        init();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // init registers the receiver and builds the player for each view, so both go with it.
        getActivity().unregisterReceiver(onDownloadCompleteReceiver);
        player.release();
    }

    /** Shares the text, such as the video or certificate link, through the app chooser. */
    private void shareText(String strShareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, strShareText);
        getActivity().startActivity(Intent.createChooser(shareIntent, "send"));
    }

    /**
     * Caches the views that init, its listeners and setWebViewUrl use; it reads from rootView, so
     * it only works after the layout is inflated.
     */
    private void findViewById() {
        txtNaData = rootView.findViewById(R.id.txtNaData);
        imgDownload = rootView.findViewById(R.id.imgDownload);
        imgZoomInOut = rootView.findViewById(R.id.imgZoomInOut);
        imgShare = rootView.findViewById(R.id.imgShare);
        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.progressBar);
        viewPager = rootView.findViewById(R.id.viewPager);
        pagerIndicator = rootView.findViewById(R.id.pagerIndicator);
        playerView = rootView.findViewById(R.id.mpwVideoPlayer);
        loutPlayerView = rootView.findViewById(R.id.loutPlayerView);
        loutDiamondDetails = rootView.findViewById(R.id.loutDiamondDetails);
        loutDetailData = rootView.findViewById(R.id.loutDetailData);
    }

    /**
     * Flipped on each zoom tap that reaches the listener; it starts true, so the first tap sets it
     * false.
     */
    boolean isExpand = true;
    boolean isImageShareSuccess = false;

    private void init() {
        // With these values the player keeps between 3 and 5 seconds of media buffered, starts
        // once 1.5 seconds are ready and resumes after a stall once 5 seconds are ready. The byte
        // target and the time-over-size flag are the library defaults.
        DefaultLoadControl loadControl = new DefaultLoadControl(
                new DefaultAllocator(true, 16),
                MIN_BUFFER_DURATION,
                MAX_BUFFER_DURATION,
                MIN_PLAYBACK_START_BUFFER,
                MIN_PLAYBACK_RESUME_BUFFER,
                DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES,
                DefaultLoadControl.DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS
        );

        // The track selector adapts the chosen track to the bandwidth this meter measures.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(factory);

        // The player is created whatever the detail type is, and released in onDestroyView. Only
        // the VIDEO branch attaches it to playerView.
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getActivity()), defaultTrackSelector, loadControl);

        // A tap passes the row, true and the pager's current page to the shared listener, and does
        // nothing when the row or the listener is null.
        imgZoomInOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrDetailItem != null && onRawImageClickInterface != null)
                {
                    if (isExpand) {
                        isExpand = false;
                    } else {
                        isExpand = true;
                    }
                    onRawImageClickInterface.onImageRawClick(arrDetailItem, true, viewPager.getCurrentItem());
                }
            }
        });

        //region Download
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        onDownloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The download id defaults to -1 when the broadcast carries none, and the query is
                // then filtered on that id.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // moveToFirst is false when the manager has no row for the id; the cursor is
                    // closed either way.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(columnIndex);
                    }
                    cursor.close();
                }
            }
        };
        // Registered on the activity, not on the fragment view, and unregistered in onDestroyView.
        // It gets completion broadcasts for every download on the device, which is why the query
        // filters by id.
        getActivity().registerReceiver(onDownloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        //endregion

        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A download needs both a granted write-storage check and a row. DETAILS has no
                // case in the switch below, so it downloads nothing; that type hides the button
                // anyway.
                if (utils.isWriteStoragePermissionGranted(getActivity()) && arrDetailItem != null) {

                    switch (diamondDetailType)
                    {
                        case IMAGE:
                            if (arrDetailItem != null && !utils.isEmpty(arrDetailItem.IMAGEURL)) {
                                // Only the page on screen is downloaded: with IMAGEURL
                                // "a.jpg,b.jpg" and the pager on page 1, strURL becomes "b.jpg".
                                strURL = arrPagerList.get(viewPager.getCurrentItem()).getImagePath();
                                // The label and the completion receiver are passed along with the
                                // URL to PVUrlToDownload.
                                new PVUrlToDownload(getActivity(), strURL, "Image", onDownloadCompleteReceiver);
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Na_Image), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case VIDEO:
                            if (arrDetailItem != null && !utils.isEmpty(arrDetailItem.DOWNLOADVIDEOURL)) {
                                // Downloads use DOWNLOADVIDEOURL, a separate field from VIDEOURL,
                                // which playback and sharing use.
                                new PVUrlToDownload(getActivity(), arrDetailItem.DOWNLOADVIDEOURL, "Video", onDownloadCompleteReceiver);
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Na_Video), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case CERTIFICATE:
                        // VERIFYCERTIFICATE downloads the certificate too, as its share does.
                        case VERIFYCERTIFICATE:
                            if (arrDetailItem != null && !utils.isEmpty(arrDetailItem.CERTURL)) {
                                new PVUrlToDownload(getActivity(), arrDetailItem.CERTURL, "Certificate", onDownloadCompleteReceiver);
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Na_Certificate), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }

                }
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text shares pass through the same write-storage check as image shares.
                if (utils.isWriteStoragePermissionGranted(getActivity()) && arrDetailItem != null) {

                    // Joins ten stone fields with hyphens, e.g. GOODSNO "G1", SHAPE "RD", CARAT
                    // "0.50" start "G1-RD-0.50-…". A null field is concatenated by Java as the
                    // text "null".
                    String strData = arrDetailItem.GOODSNO
                            + "-" + arrDetailItem.SHAPE
                            + "-" + arrDetailItem.CARAT
                            + "-" + arrDetailItem.COLOR
                            + "-" + arrDetailItem.CLARITY
                            + "-" + arrDetailItem.CUT
                            + "-" + arrDetailItem.POLISH
                            + "-" + arrDetailItem.SYMMETRY
                            + "-" + arrDetailItem.FLUORESCENCE
                            + "-" + arrDetailItem.LAB;

                    switch (diamondDetailType) {
                        case IMAGE:
                            if (!utils.isEmpty(arrDetailItem.IMAGEURL)) {
                                // As with download, the image shared is the page currently shown
                                // in the pager.
                                String strURLImage = arrPagerList.get(viewPager.getCurrentItem()).getImagePath();

                                // ProcessingBitmap gets the image path, a line of carat through
                                // fluorescence joined by single spaces, and a line of lab plus
                                // certificate number; the share starts only from its callback.
                                PVImageWithText.ProcessingBitmap(getActivity(), strURLImage,
                                        arrDetailItem.CARAT + " " + arrDetailItem.COLOR + " " + arrDetailItem.CLARITY +
                                                " " + arrDetailItem.CUT + " " + arrDetailItem.POLISH + " " + arrDetailItem.SYMMETRY +
                                                " " + arrDetailItem.FLUORESCENCE, arrDetailItem.LAB + " " + arrDetailItem.CERTNO, new PVImageWithText.OnSuccessInterface() {
                                            @Override
                                            public void OnBitmapConvert(Bitmap bmpImageWithText, Uri uri) {
                                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                // Sends the Uri that getImageUri makes for the
                                                // bitmap, adds strData as text and grants the
                                                // receiving app read access to that Uri.
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, PVImageWithText.getImageUri(getActivity(), bmpImageWithText));
                                                shareIntent.setType("image/*");
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, strData);
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                getActivity().startActivity(Intent.createChooser(shareIntent, "send"));
                                            }
                                        }
                                );
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Na_Image), Toast.LENGTH_SHORT).show();
                            }

                            break;
                        case VIDEO:
                            if (arrDetailItem != null && !utils.isEmpty(arrDetailItem.VIDEOURL)) {
                                // The message is the app name, strData, then the video label and
                                // URL on the next line, a blank line and the thank-you text.
                                // requireNonNull throws if the fragment is no longer attached.
                                String strShareText = Objects.requireNonNull(getActivity()).getResources().getString(R.string.app_name) + "\n" +
                                        strData +
                                        "\n " + getActivity().getResources().getString(R.string.Video) + " : " +
                                        arrDetailItem.VIDEOURL + "\n\n" +
                                        getActivity().getResources().getString(R.string.Thank_you);
                                shareText(strShareText);
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Na_Video), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case CERTIFICATE:
                        case VERIFYCERTIFICATE:
                            if (arrDetailItem != null && !utils.isEmpty(arrDetailItem.CERTURL)) {
                                // Same layout as the video message, with the certificate label and
                                // CERTURL in place of the video line.
                                String strShareText =
                                        Objects.requireNonNull(getActivity()).getResources().getString(R.string.app_name) + "\n" +
                                        strData +
                                        "\n " + getActivity().getResources().getString(R.string.Certificate) + " : " +
                                        arrDetailItem.CERTURL + "\n\n" +
                                        getActivity().getResources().getString(R.string.Thank_you);
                                shareText(strShareText);
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Na_Certificate), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }

                }
            }
        });

        // Set true only when a branch below puts content on screen; the block at the end uses it
        // to choose between that content and the no-data text.
        boolean isSet = false;
        if (arrDetailItem != null) {
            switch (diamondDetailType) {

                case IMAGE:
                    List<String> arrImageURLList = null;
                    if (!utils.isEmpty(arrDetailItem.IMAGEURL)) {
                        // split drops trailing empty strings, so "a.jpg,b.jpg," gives two pages,
                        // while "a.jpg,,b.jpg" gives three, with an empty middle entry.
                        arrImageURLList = Arrays.asList(arrDetailItem.IMAGEURL.split(","));
                    }

                    if (arrImageURLList != null && arrImageURLList.size() > 0) {
                        // Cleared before refilling because the list is a fragment field and init
                        // runs again on each new view, which would otherwise append duplicates.
                        arrPagerList.clear();
                        for (int i = 0; i < arrImageURLList.size(); i++) {
                            Element objElement = new Element();
                            objElement.setImagePath(arrImageURLList.get(i));
                            arrPagerList.add(objElement);
                        }
                    }
                    int count = arrPagerList != null ? arrPagerList.size() : 0;

                    webView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);

                    if (count > 0)
                    {
                        isSet = true;
                        DetailImageAdapter objAdapter = new DetailImageAdapter(getActivity(), arrPagerList);
                        viewPager.setAdapter(objAdapter);
                        pagerIndicator.setViewPager(viewPager);
                        // The dots only show for more than one page; a single image hides them.
                        pagerIndicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
                    }

                    // Both buttons show even with no images; a tap then shows the no-image toast
                    // instead.
                    imgShare.setVisibility(View.VISIBLE);
                    imgDownload.setVisibility(View.VISIBLE);

                    break;

                case VIDEO:

                    imgShare.setVisibility(View.VISIBLE);
                    imgDownload.setVisibility(View.VISIBLE);

                    if (arrDetailItem != null && !utils.isEmpty(arrDetailItem.VIDEOURL)) {
                        String strFullURL = "";
                        if (!arrDetailItem.VIDEOURL.contains("http://") && !arrDetailItem.VIDEOURL.contains("https://")) {
                            strFullURL = "http://" + arrDetailItem.VIDEOURL;
                        } else {
                            strFullURL = arrDetailItem.VIDEOURL;
                        }

                        // Upper-cased so "clip.Mp4" and "clip.MP4" both match.
                        String extension = Utils.getURLExtension(strFullURL).toUpperCase();

                        // Plain video files play in the player, anything else opens in the web view
                        if (extension.equals("MP4") || extension.equals("MOV") || extension.equals("3GP") || extension.equals("AVI")) {

                            isSet = true;
                            try {
                                progressBar.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.GONE);
                                viewPager.setVisibility(View.GONE);
                                pagerIndicator.setVisibility(View.GONE);
                                // The player layout replaces the pager and web view; the spinner
                                // stays on until the listener below sees STATE_READY.
                                loutPlayerView.setVisibility(View.VISIBLE);

                                // Attaches the player that init built above to this view; other
                                // types never attach it.
                                playerView.setPlayer(player);
                                // Requests send a user agent built from the app name.
                                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), getActivity().getString(R.string.app_name)));
                                ExtractorMediaSource videoSource = new ExtractorMediaSource
                                        .Factory(dataSourceFactory)
                                        .createMediaSource(Uri.parse(strFullURL));
                                // Prepares the source, starts as soon as it is ready, loops the
                                // clip without end and hides the playback controls.
                                player.prepare(videoSource);
                                player.setPlayWhenReady(true);
                                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                                playerView.setUseController(false);

                                // Only onPlayerStateChanged does work: the spinner shows while
                                // buffering and hides when ready. The other overrides just call
                                // the default implementation.
                                player.addListener(new Player.DefaultEventListener() {
                                    @Override
                                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                                        super.onTimelineChanged(timeline, manifest, reason);
                                    }

                                    @Override
                                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                                        super.onTracksChanged(trackGroups, trackSelections);
                                    }

                                    @Override
                                    public void onLoadingChanged(boolean isLoading) {
                                        super.onLoadingChanged(isLoading);
                                    }

                                    @Override
                                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                        switch (playbackState) {
                                            case Player.STATE_BUFFERING:
                                                progressBar.setVisibility(View.VISIBLE);
                                                break;
                                            case Player.STATE_READY:
                                                progressBar.setVisibility(View.GONE);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onRepeatModeChanged(int repeatMode) {
                                        super.onRepeatModeChanged(repeatMode);
                                    }

                                    @Override
                                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                                        super.onShuffleModeEnabledChanged(shuffleModeEnabled);
                                    }

                                    @Override
                                    public void onPlayerError(ExoPlaybackException error) {
                                        super.onPlayerError(error);
                                    }


                                    @Override
                                    public void onPositionDiscontinuity(int reason) {
                                        super.onPositionDiscontinuity(reason);
                                    }

                                    @Override
                                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                                        super.onPlaybackParametersChanged(playbackParameters);
                                    }

                                    @Override
                                    public void onSeekProcessed() {
                                        super.onSeekProcessed();
                                    }
                                });


                            } catch (Exception e) {
                                Log.e("Error", e.getMessage());
                            }
                        } else {
                            // Other extensions open in the web view; the raw VIDEOURL is passed,
                            // and setWebViewUrl adds its own scheme if needed.
                            isSet = true;
                            viewPager.setVisibility(View.GONE);
                            pagerIndicator.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            setWebViewUrl(webView, arrDetailItem.VIDEOURL, progressBar);
                        }
                    }

                    break;


                // The certificate page or file at CERTURL opens in the web view; with no CERTURL,
                // isSet stays false and the no-data text shows.
                case CERTIFICATE:

                    imgShare.setVisibility(View.VISIBLE);
                    imgDownload.setVisibility(View.VISIBLE);
                    if (arrDetailItem != null && !utils.isEmpty(arrDetailItem.CERTURL)) {
                        isSet = true;
                        viewPager.setVisibility(View.GONE);
                        pagerIndicator.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        setWebViewUrl(webView, arrDetailItem.CERTURL, progressBar);
                    }

                    break;

                // The web view shows VERIFYLINK here, while download and share for this type use
                // CERTURL.
                case VERIFYCERTIFICATE:
                    imgShare.setVisibility(View.VISIBLE);
                    imgDownload.setVisibility(View.VISIBLE);
                    if (arrDetailItem != null && !utils.isEmpty(arrDetailItem.VERIFYLINK)) {
                        isSet = true;
                        viewPager.setVisibility(View.GONE);
                        pagerIndicator.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        setWebViewUrl(webView, arrDetailItem.VERIFYLINK, progressBar);
                    }

                    break;

                // Hides every media view and all three buttons, then fills the stone details
                // layout and the table from addDetailData.
                case DETAILS:

                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    pagerIndicator.setVisibility(View.GONE);
                    loutPlayerView.setVisibility(View.GONE);
                    loutDiamondDetails.setVisibility(View.VISIBLE);

                    imgDownload.setVisibility(View.GONE);
                    imgShare.setVisibility(View.GONE);
                    imgZoomInOut.setVisibility(View.GONE);

                    LinearLayout llLocation = rootView.findViewById(R.id.llLocation);
                    ImageView imgShape = rootView.findViewById(R.id.imgShape);
                    LinearLayout loutCaratVal = rootView.findViewById(R.id.loutCaratVal);
                    PVCustomFontTextView txtShapeStoneNo = rootView.findViewById(R.id.txtShapeStoneNo);
                    PVCustomFontTextView txtCaratVal = rootView.findViewById(R.id.txtCaratVal);
                    PVCustomFontTextView txtLab = rootView.findViewById(R.id.txtLab);
                    PVCustomFontTextView txtStatus = rootView.findViewById(R.id.txtStatus);
                    PVCustomFontTextView txtCutPolishSymVal = rootView.findViewById(R.id.txtCutPolishSymVal);

                    PVCustomFontTextView txtDisc = rootView.findViewById(R.id.txtDisc);
                    PVCustomFontTextView txtPricePerCts = rootView.findViewById(R.id.txtPricePerCts);
                    PVCustomFontTextView txtAmount = rootView.findViewById(R.id.txtAmount);
                    PVCustomFontTextView txtMeas = rootView.findViewById(R.id.txtMeas);
                    txtMeas.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    txtMeas.setSelected(true);
                    txtMeas.setSingleLine(true);
                    PVCustomFontTextView txtTable = rootView.findViewById(R.id.txtTable);
                    PVCustomFontTextView txtDepth = rootView.findViewById(R.id.txtDepth);
                    PVCustomFontTextView txtLandW = rootView.findViewById(R.id.txtLandW);
                    PVCustomFontTextView txtPrice = rootView.findViewById(R.id.txtPrice);
                    PVCustomFontTextView txtAmt = rootView.findViewById(R.id.txtAmt);
                    ImageView imgDetail = rootView.findViewById(R.id.imgDetail);
                    ImageView imgLocation = rootView.findViewById(R.id.imgLocation);

                    imgDetail.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the space of discount and amount for parcel
                    // results, so the layout does not shift.
                    txtDisc.setVisibility(navigationType == App_Enum.NavigationType.RESULT_PARCEL ? View.INVISIBLE : View.VISIBLE);
                    txtAmount.setVisibility(navigationType == App_Enum.NavigationType.RESULT_PARCEL ? View.INVISIBLE : View.VISIBLE);

                    Picasso.with(getActivity()).load(R.drawable.diamond).into(imgShape);
                    PVViewCorner pvViewCorner = new PVViewCorner();
                    pvViewCorner.setCorner(loutCaratVal, getActivity().getResources().getColor(R.color.c_D3AE39),
                            0.0F, PVViewCorner.CornerTypeEnum.C_ROUND);

                    // Parcel results show the goods number; others show the certificate number,
                    // two spaces and the shape.
                    txtShapeStoneNo.setText(navigationType == App_Enum.NavigationType.RESULT_PARCEL ? arrDetailItem.GOODSNO : arrDetailItem.CERTNO + "  " + arrDetailItem.SHAPE);
                    txtCaratVal.setText(utils.getTwoPointDecimalFormatted(arrDetailItem.CARAT));
                    txtLab.setText(arrDetailItem.LAB);

                    txtCutPolishSymVal.setText(arrDetailItem.COLOR + "   " + arrDetailItem.CLARITY + "   "
                            + arrDetailItem.CUT + "   " + arrDetailItem.POLISH + "   " + arrDetailItem.SYMMETRY + "   " + arrDetailItem.FLUORESCENCE);
                    txtDisc.setText(utils.getTwoPointDecimalFormatted(arrDetailItem.DISCOUNT) + " %");
                    String PricePerCrt = "";
                    String Amount = "";
                    // Purchase and memo detail screens show the order price and amount; every
                    // other navigation type shows the list price and amount.
                    switch (navigationType) {
                        case MY_PURCHASE_DETAIL:
                        case MY_MEMO_DETAIL:
                            PricePerCrt = arrDetailItem.ORDERPRICEPERCRT;
                            Amount = arrDetailItem.ORDERAMOUNT;
                            break;
                        default:
                            PricePerCrt = arrDetailItem.PRICEPERCRT;
                            Amount = arrDetailItem.AMOUNT;
                            break;
                    }

                    txtPricePerCts.setText(utils.getDecimalFormatted(PricePerCrt));
                    // The amount gets a " $" suffix; the price per carat has none.
                    txtAmount.setText(utils.getDecimalFormatted(Amount) + " $");
                    txtMeas.setText(arrDetailItem.MEASUREMENT);
                    txtTable.setText(arrDetailItem.TABLEPER);
                    txtDepth.setText(arrDetailItem.DEPTHPER);
                    // The underline marks the lab text as a link; a tap opens CERTURL in
                    // WebViewActivity with an empty title, and does nothing when CERTURL is empty.
                    txtLab.setPaintFlags(txtLab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtLab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!utils.isEmpty(arrDetailItem.CERTURL)) {
                                startActivity(new Intent(getActivity(), WebViewActivity.class)
                                        .putExtra("TITLE", "")
                                        .putExtra("URL", arrDetailItem.CERTURL));
                            }
                        }
                    });

                    addDetailData();

                    break;
            }
        }

        // Also reached when the row is null, which leaves isSet false and shows the message for
        // the detail type.
        if (isSet) {
            txtNaData.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.GONE);
            pagerIndicator.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            loutPlayerView.setVisibility(View.GONE);
            txtNaData.setVisibility(View.VISIBLE);

            String strMsg = "";
            switch (diamondDetailType) {
                case IMAGE:
                    strMsg = getActivity().getResources().getString(R.string.Msg_Na_Image);
                    break;
                case VIDEO:
                    strMsg = getActivity().getResources().getString(R.string.Msg_Na_Video);
                    break;
                case CERTIFICATE:
                case VERIFYCERTIFICATE:
                    strMsg = getActivity().getResources().getString(R.string.Msg_Na_Certificate);
                    break;
            }
            txtNaData.setText(strMsg);
        }
    }

    /**
     * Loads only when utils reports a connection; otherwise nothing is loaded and the view and
     * spinner keep the visibility the caller set.
     */
    private void setWebViewUrl(WebView webView, String strUrl, ProgressBar progressBar) {
        if (utils.checkInternetConnection(getActivity())) {
            WebSettings settings = webView.getSettings();
            webView.setWebViewClient(new myWebClient());


            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The spinner hides only at 100 percent and shows again for any lower value,
                    // so following a link brings it back.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Enables JavaScript, fits the page to the view width through the wide viewport and
            // overview mode, and hides the on-screen zoom buttons.
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setDisplayZoomControls(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            // The initial scale is a percentage, so pages open at 90 percent.
            webView.setInitialScale(90);

            // Clearing with true also deletes disk files, so each open fetches the page again.
            webView.clearCache(true);

            if (!strUrl.contains("http://") && !strUrl.contains("https://")) {
                strUrl = "http://" + strUrl;
            }

            // PDFs are shown through the Google Docs viewer
            String extension = Utils.getURLExtension(strUrl);
            if (extension.equalsIgnoreCase("Pdf")) {
                // Uri.encode escapes the target URL, so its own "?" and "&" stay inside the url
                // parameter instead of being read as viewer parameters.
                webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(strUrl));
            } else {
                webView.loadUrl(strUrl);
            }

        }

    }

    /**
     * Builds one row per field in the detail table. Existing rows are removed first, so a repeated
     * call does not add the rows twice.
     */
    private void addDetailData() {
        if (loutDetailData != null && loutDetailData.getChildCount() > 0) {
            loutDetailData.removeAllViews();
        }

        List<Element> arrList = new ArrayList<>();

        // Eleven rows in this fixed order; the girdle label is used twice, the second time with "
        // %" appended for GIRDLEPER.
        arrList.add(new Element(getResources().getString(R.string.Report_No), utils.getFormattedValOrDash(arrDetailItem.CERTNO, App_Enum.FormatterType.NONE, "")));
        arrList.add(new Element(getResources().getString(R.string.Status), utils.getFormattedValOrDash(arrDetailItem.STATUS, App_Enum.FormatterType.NONE, "")));
        arrList.add(new Element(getResources().getString(R.string.Location), utils.getFormattedValOrDash(arrDetailItem.LOCATION, App_Enum.FormatterType.NONE, "")));
        arrList.add(new Element(getResources().getString(R.string.BGM), utils.getFormattedValOrDash(arrDetailItem.BGM, App_Enum.FormatterType.NONE, "")));
        arrList.add(new Element(getResources().getString(R.string.Milky), utils.getFormattedValOrDash(arrDetailItem.MILKY, App_Enum.FormatterType.NONE, "")));
        arrList.add(new Element(getResources().getString(R.string.Brown), utils.getFormattedValOrDash(arrDetailItem.BROWN, App_Enum.FormatterType.NONE, "")));
        arrList.add(new Element(getResources().getString(R.string.Measurement), utils.getFormattedValOrDash(arrDetailItem.MEASUREMENT, App_Enum.FormatterType.NONE, "")));
        arrList.add(new Element(getResources().getString(R.string.Table_Per), utils.getFormattedValOrDash(arrDetailItem.TABLEPER, App_Enum.FormatterType.NONE, "")));
        arrList.add(new Element(getResources().getString(R.string.Depth_Per), utils.getFormattedValOrDash(arrDetailItem.DEPTHPER, App_Enum.FormatterType.NONE, "")));
        arrList.add(new Element(getResources().getString(R.string.Girdle), utils.getFormattedValOrDash(arrDetailItem.GIRDLEDESC, App_Enum.FormatterType.NONE, "")));
        arrList.add(new Element(getResources().getString(R.string.Girdle) + " %", utils.getFormattedValOrDash(arrDetailItem.GIRDLEPER, App_Enum.FormatterType.NONE, "")));

        // Rows alternate between grey and white backgrounds
        for (int i = 0; i < arrList.size(); i++) {

            Element objElement = arrList.get(i);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.raw_diamonddetaildata, null);
            TextView txtTitle = view.findViewById(R.id.txtTitle);
            TextView txtValue = view.findViewById(R.id.txtValue);

            txtTitle.setText(objElement.getTitleID());
            txtValue.setText(objElement.getTitle());
            // Even indexes are grey and odd ones white, so Report No is grey, Status white,
            // Location grey and so on.
            if (i % 2 == 0) {
                view.setBackgroundColor(getResources().getColor(R.color.c_F0F0F0));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.c_WHITE));
            }

            loutDetailData.addView(view);

        }
    }

    private void setVideo() {

    }

    /**
     * Keeps navigation inside the web view: shouldOverrideUrlLoading loads each link in the same
     * view and returns true, so links do not leave the app. The other overrides only call the
     * default implementation.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each followed link is loaded here and logged with the "Url" tag.
            view.loadUrl(url);
            Log.d("Url", url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }
}
