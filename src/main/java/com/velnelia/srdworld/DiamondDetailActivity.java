/*
 * Shows the details of one diamond row passed in the intent. A segment control swaps a
 * DiamondDetailFragment into the frame for the chosen tab. Each tab change builds a new fragment
 * that carries the navigation type, the chosen detail type and the same row. Tapping the image in
 * the fragment toggles a full-screen view, and the footer menu runs add/remove actions on a
 * one-item list that holds the row. After a successful delete, the activity sets RESULT_OK with
 * its own intent and closes.
 */
package com.velnelia.srdworld;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnelia.srdworld.Custom.PVFooter;
import com.velnelia.srdworld.Custom.PVLanguageHelper;
import com.velnelia.srdworld.Custom.PVSegmentGroup;
import com.velnelia.srdworld.Fragment.DiamondDetailFragment;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the last argument of utils.addRemoveValidation; of the two callbacks, only the
 * delete one does anything.
 */
public class DiamondDetailActivity extends AppCompatActivity implements App_Interface.OnAddDeleteInterface {

    private RadioButton rbImage, rbVideo, rbCertificate, rbVerifyCertificate;
    private PVSegmentGroup rgDetailImageVideo;

    private FrameLayout frameLayoutDetail;
    private RecyclerView rvFooter;

    private LinearLayout loutResultListRaw;

    private Utils utils = new Utils();
    private AppApplication appApplication;
    private App_Enum.NavigationType navigationType;
    /**
     * The row being shown. It is null when the "ARRITEM" extra is missing or fails the cast; the
     * footer clicks then do nothing, and the fragment receives null.
     */
    private ResponseModel.ROW arrItem;

    private void actionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_activity, null);
        TextView txtTil = view.findViewById(R.id.txtActionBarTitle);
        txtTil.setText(getResources().getString(R.string.Diamond_Details));

        getSupportActionBar().setCustomView(view);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(PVLanguageHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_detail);

        // The cast succeeds only if the manifest names AppApplication as the application class;
        // the result is passed into every footer validation call.
        appApplication = (AppApplication) getApplication();

        try {
            arrItem = (ResponseModel.ROW) getIntent().getSerializableExtra("ARRITEM");
            navigationType = (App_Enum.NavigationType) getIntent().getSerializableExtra("NAVIGATIONTYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        actionBar();
        findViewById();
        // init must follow findViewById, since it attaches listeners to the bound views and checks
        // the first tab.
        init();

    }


    private void findViewById() {
        loutResultListRaw = findViewById(R.id.loutResultListRaw);
        frameLayoutDetail = findViewById(R.id.frameLayoutDetail);
        rgDetailImageVideo = findViewById(R.id.rgDetailImageVideo);
        rbImage = findViewById(R.id.rbImage);
        rbVideo = findViewById(R.id.rbVideo);
        rbCertificate = findViewById(R.id.rbCertificate);
        rbVerifyCertificate = findViewById(R.id.rbVerifyCertificate);
        rvFooter = findViewById(R.id.rvFooter);

    }

    private void init() {

        // Each checked id maps to a detail type; an id not in the switch leaves diamondDetailType
        // null, and that null is still passed to the fragment. replace() removes the previous
        // fragment, so only one tab's content exists at a time.
        rgDetailImageVideo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                App_Enum.DiamondDetailType diamondDetailType = null;
                switch (checkedId) {
                    case R.id.rbDetails:
                        diamondDetailType = App_Enum.DiamondDetailType.DETAILS;
                        break;
                    case R.id.rbImage:
                        diamondDetailType = App_Enum.DiamondDetailType.IMAGE;
                        break;
                    case R.id.rbVideo:
                        diamondDetailType = App_Enum.DiamondDetailType.VIDEO;
                        break;
                    case R.id.rbCertificate:
                        diamondDetailType = App_Enum.DiamondDetailType.CERTIFICATE;
                        break;
                    case R.id.rbVerifyCertificate:
                        diamondDetailType = App_Enum.DiamondDetailType.VERIFYCERTIFICATE;
                        break;
                }

                Fragment fragment = new DiamondDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("NAVIGATIONTYPE", navigationType);
                bundle.putSerializable("DIAMONDDETAILTYPE", diamondDetailType);
                bundle.putSerializable("ARRDETAILITEM", arrItem);
                fragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frameLayoutDetail, fragment).commit();
            }
        });

        // Checking the first tab after the listener is attached lets the listener build the
        // DETAILS fragment on open; checking it before attaching would leave the frame empty until
        // the user picks a tab.
        rgDetailImageVideo.check(R.id.rbDetails);

        // The listener is set through a static method on DiamondDetailFragment, so it belongs to
        // the class, not to one fragment instance. The item, flag and position are ignored, and
        // each tap just toggles full screen.
        DiamondDetailFragment.setOnRawImageClickInterface(new App_Interface.OnRawImageClickInterface() {
            @Override
            public void onImageRawClick(ResponseModel.ROW item, boolean isImageSelected, int position) {
                setZoomInOut();
            }
        });

        // On each menu click, arrItem is wrapped in a new single-element list. EXPORT_EXCEL is
        // replaced by EXPORT_EXCEL_DETAIL, and every other type passes through unchanged.
        new PVFooter(this, navigationType, rvFooter, true, new App_Interface.OnFooterMenuClickInterface() {
            @Override
            public void onFooterMenuClick(App_Enum.AddRemoveType addRemoveType) {
                if (arrItem != null) {
                    List<ResponseModel.ROW> arrSelected = new ArrayList<>();
                    arrSelected.add(arrItem);

                    if (addRemoveType == App_Enum.AddRemoveType.EXPORT_EXCEL) {
                        utils.addRemoveValidation(DiamondDetailActivity.this, arrSelected, App_Enum.AddRemoveType.EXPORT_EXCEL_DETAIL, appApplication, DiamondDetailActivity.this);
                    } else {
                        utils.addRemoveValidation(DiamondDetailActivity.this, arrSelected, addRemoveType, appApplication, DiamondDetailActivity.this);
                    }
                }
            }
        });


    }

    /**
     * The tab bar's visibility is read as the current state, so the three views must always be
     * toggled together: VISIBLE turns all three GONE, and the next tap turns all three VISIBLE.
     */
    private void setZoomInOut() {
        // Toggles the detail area between full screen (the summary row, the tabs and the footer
        // hidden) and back.
        int visibility = rgDetailImageVideo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        loutResultListRaw.setVisibility(visibility);
        rgDetailImageVideo.setVisibility(visibility);
        rvFooter.setVisibility(visibility);
    }


    /**
     * The up arrow takes the same path as hardware back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        // The activity is finished before super.onBackPressed runs. finish(), not
        // finishAndRemoveTask(), so the result screen below stays and gets the result.
        finish();
        super.onBackPressed();
    }

    @Override
    public void OnAddToSuccess() {
        //Not in Use here.
    }

    /**
     * Sets RESULT_OK with the incoming intent before leaving through onBackPressed, so a caller
     * that started this screen for a result receives it.
     */
    @Override
    public void OnDeleteToSuccess(App_Enum.AddRemoveType addRemoveType) {
        setResult(Activity.RESULT_OK, getIntent());
        onBackPressed();

    }
}
