/*
 * Fills a given RecyclerView with a single row of footer actions chosen by navigation type and
 * forwards taps to the caller's callback. The constructor builds the FooterMenuModel list, sets a
 * grid layout manager whose span count equals the item count, and attaches the inner
 * FooterMenuAdapter. The adapter binds each item's icon and title and reports the item's
 * AddRemoveType on tap. The isDetail flag drops the Clear Selection item for some navigation
 * types.
 */
package com.velnelia.srdworld.Custom;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Model.FooterMenuModel;
import com.velnelia.srdworld.R;

import java.util.ArrayList;
import java.util.List;

public class PVFooter {
    //Variable For Locally Use
    private boolean isDetail = false;
    private Activity activity;
    private App_Enum.NavigationType navigationType;
    private RecyclerView rvFooter;
    private App_Interface.OnFooterMenuClickInterface onFooterMenuClickInterface;

    //CONSTRUCTOR FOR FOOTER MENU
    public PVFooter(Activity activity, App_Enum.NavigationType navigationType, RecyclerView rvFooter, boolean isDetail, App_Interface.OnFooterMenuClickInterface onFooterMenuClickInterface){
        this.activity = activity;
        this.navigationType = navigationType;
        this.rvFooter = rvFooter;
        this.isDetail = isDetail;
        this.onFooterMenuClickInterface = onFooterMenuClickInterface;

        List<FooterMenuModel> arrList = new ArrayList<>();
        // Icons are stored as the decimal string of a drawable resource id and parsed back in
        // onBindViewHolder. RESULT_WHITE and RESULT_SMARTSEARCH share one list, and any other
        // navigation type adds nothing.
        switch (navigationType){
            case RESULT_WHITE:
            case RESULT_SMARTSEARCH:
                arrList.add(new FooterMenuModel(activity.getResources().getString(R.string.Add_To_Cart), String.valueOf(R.drawable.icn_add_to_cart), App_Enum.AddRemoveType.ADD_TO_CART));
                arrList.add(new FooterMenuModel(activity.getResources().getString(R.string.Buy_Now), String.valueOf(R.drawable.icn_buy_now), App_Enum.AddRemoveType.BUY_NOW));
                arrList.add(new FooterMenuModel(activity.getResources().getString(R.string.Export_Excel), String.valueOf(R.drawable.icn_exceldownload), App_Enum.AddRemoveType.EXPORT_EXCEL));
                // With isDetail true this list has three items instead of four. RESULT_PARCEL
                // ignores isDetail and always has two.
                if(!isDetail) arrList.add(new FooterMenuModel(activity.getResources().getString(R.string.Clear_Selection), String.valueOf(R.drawable.icn_reset), App_Enum.AddRemoveType.CLEAR_SELECTION));
                break;
            case RESULT_PARCEL:
                arrList.add(new FooterMenuModel(activity.getResources().getString(R.string.Export_Excel), String.valueOf(R.drawable.icn_exceldownload), App_Enum.AddRemoveType.EXPORT_EXCEL));
                arrList.add(new FooterMenuModel(activity.getResources().getString(R.string.Clear_Selection), String.valueOf(R.drawable.icn_reset), App_Enum.AddRemoveType.CLEAR_SELECTION));
                break;
            case MY_CART:
                arrList.add(new FooterMenuModel(activity.getResources().getString(R.string.Remove_Cart), String.valueOf(R.drawable.icn_remove_cart), App_Enum.AddRemoveType.REMOVE_CART));
                arrList.add(new FooterMenuModel(activity.getResources().getString(R.string.Buy_Now), String.valueOf(R.drawable.icn_buy_now), App_Enum.AddRemoveType.BUY_NOW));
                arrList.add(new FooterMenuModel(activity.getResources().getString(R.string.Export_Excel), String.valueOf(R.drawable.icn_exceldownload), App_Enum.AddRemoveType.EXPORT_EXCEL));
                if(!isDetail) arrList.add(new FooterMenuModel(activity.getResources().getString(R.string.Clear_Selection), String.valueOf(R.drawable.icn_reset), App_Enum.AddRemoveType.CLEAR_SELECTION));
                break;
        }

        // When no items were built, the RecyclerView gets no layout manager or adapter from here.
        if(arrList.size() > 0) {
            // The span count equals the item count, so the vertical grid places every item in one
            // row of equal columns. For example, MY_CART outside detail view gives four items and
            // four columns.
            rvFooter.setLayoutManager(new GridLayoutManager(activity, arrList.size(), GridLayoutManager.VERTICAL, false));
            // The wrapper passes each tap's AddRemoveType unchanged to the caller's callback.
            rvFooter.setAdapter(new FooterMenuAdapter(activity, arrList, new App_Interface.OnFooterMenuClickInterface() {@Override public void onFooterMenuClick(App_Enum.AddRemoveType addRemoveType) {
                    onFooterMenuClickInterface.onFooterMenuClick(addRemoveType);
            }}));
        }
    }

    //ADAPTER CLASS FOR FOOTER MENU
    public class FooterMenuAdapter extends RecyclerView.Adapter<FooterMenuAdapter.MyViewHolder> {
        //Variable For Locally Use
        private Activity activity;
        private List<FooterMenuModel> arrList;
        private App_Interface.OnFooterMenuClickInterface onFooterMenuClickInterface;

        //CONSTRUCTOR FOR SET FOOTER MENU TO FOOTER MENU ADAPTER
        public FooterMenuAdapter(Activity activity, List<FooterMenuModel> arrList, App_Interface.OnFooterMenuClickInterface onFooterMenuClickInterface){
            this.activity = activity;
            this.arrList = arrList;
            this.onFooterMenuClickInterface = onFooterMenuClickInterface;
        }

        //CUSTOM VIEW HOLDER CLASS FOR FOOTER MENU ADAPTER
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout loutFooterMenuRaw;
            public ImageView imgFooterMenuImg;
            public TextView txtFooterMenuTxt;
            public View viewFooterMenu;

            //VIEW HOLDER CONSTRUCTOR
            public MyViewHolder(View view) {
                super(view);
                loutFooterMenuRaw = view.findViewById(R.id.loutFooterMenuRaw);
                imgFooterMenuImg = view.findViewById(R.id.imgFooterMenuImg);
                txtFooterMenuTxt = view.findViewById(R.id.txtFooterMenuTxt);
                viewFooterMenu = view.findViewById(R.id.viewFooterMenu);
            }
        }

        //METHOD FOR CREATE VIEW FOR FOOTER MENU ADAPTER
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with no parent, so the layout_ attributes on the root of
            // raw_footermenu are not applied and the grid layout manager gives the item default
            // layout params.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_footermenu, null);
            return new MyViewHolder(itemView);
        }

        //METHOD FOR DISPLAY FOOTER MENU IN FOOTER MENU ADAPTER
        @Override
        public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
            final FooterMenuModel arrItem = arrList.get(i);
            // A null or empty path clears the image with resource 0. A non-numeric path would
            // throw NumberFormatException.
            if(arrItem.getIMGPATH() != null && !arrItem.getIMGPATH().isEmpty())
                myViewHolder.imgFooterMenuImg.setImageResource(Integer.parseInt(arrItem.getIMGPATH()));
            else myViewHolder.imgFooterMenuImg.setImageResource(0);
            myViewHolder.txtFooterMenuTxt.setText(arrItem.getTITLE());
            // The listener is set on every bind because recycled holders move between positions.
            // It captures this item's model, so a tap reports the action currently shown.
            myViewHolder.loutFooterMenuRaw.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
                    onFooterMenuClickInterface.onFooterMenuClick(arrItem.getADDREMOVETYPE());
                }});
        }

        //METHOD FOR GET TOTAL COUNT OF FOOTER MENU
        @Override
        public int getItemCount() {
            return arrList.size();
        }
    }
}
