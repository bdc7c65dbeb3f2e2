/*
 * Lists purchase or memo rows, each showing memo number, date, pieces, carat, gross and net
 * amounts, and a status whose text colour comes from keywords in it. Tapping a row's detail icon
 * writes the memo number and id onto the shared AppApplication object. It then opens
 * PVNavigationActivity with the back-button mode and a detail navigation type, which is picked
 * from the type this list was created with. The application fields are set before the activity
 * starts.
 */
package com.velnelia.srdworld.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.PVNavigationActivity;
import com.velnelia.srdworld.R;

import java.util.List;

public class MyPurchaseAdapter extends RecyclerView.Adapter<MyPurchaseAdapter.MyPurchaseHolder> {


    private Activity activity;
    private List<ResponseModel.ROW> arrMyPurchaseList;
    /**
     * Decides which detail screen a tap opens. Only MY_PURCHASE and MY_MEMO are mapped.
     */
    private App_Enum.NavigationType navigationType;
    private AppApplication appApplication;
    private Utils utils;

    public MyPurchaseAdapter(Activity activity, List<ResponseModel.ROW> arrMyPurchaseList, App_Enum.NavigationType navigationType,
                             AppApplication appApplication, Utils utils) {
        this.activity = activity;
        this.arrMyPurchaseList = arrMyPurchaseList;
        this.navigationType = navigationType;
        this.appApplication = appApplication;
        this.utils = utils;
    }

    @Override
    public MyPurchaseAdapter.MyPurchaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View convertView = inflater.inflate(R.layout.raw_mypurchase, parent, false);

        return new MyPurchaseHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MyPurchaseAdapter.MyPurchaseHolder holder, final int position) {

        final ResponseModel.ROW arrItem = arrMyPurchaseList.get(position);

        holder.txtID.setText(arrItem.MEMONO);
        holder.txtDate.setText(arrItem.MEMODATE);
        holder.txtPcs.setText(arrItem.TOTALPCS);
        holder.txtCarat.setText(arrItem.TOTALCARAT);
        holder.txtStatus.setText(arrItem.STATUS);

        holder.txtStatus.setTextColor(getStatusColor(arrItem.STATUS));

        // Amounts are shown exactly as received, after a string-resource label and " : ". No
        // number formatting is applied.
        holder.txtPricePerCts.setText(activity.getResources().getString(R.string.Gross_Amt) + " : " + arrItem.GROSSAMOUNT);
        holder.txtTotalAmt.setText(activity.getResources().getString(R.string.Tot_Amt) + " : " + arrItem.NETAMOUNT);

        holder.imgDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values go on the shared application object rather than into the intent, so
                // the last tapped row overwrites the earlier one.
                appApplication.strOrderNO = arrItem.MEMONO;
                appApplication.strOrderID = arrItem.MEMO_ID;
                // For a list type other than the two cases below, the switch leaves this null, and
                // null is sent as the navigation extra.
                App_Enum.NavigationType type = null;
                switch (navigationType) {
                    case MY_PURCHASE:
                        type = App_Enum.NavigationType.MY_PURCHASE_DETAIL;
                        break;
                    case MY_MEMO:
                        type = App_Enum.NavigationType.MY_MEMO_DETAIL;
                        break;
                }
                activity.startActivity(new Intent(activity, PVNavigationActivity.class)
                        .putExtra("NAVIGATIONTYPE", type)
                        .putExtra("NAVIGATIONBTNTYPE", App_Enum.NavigationBtnType.NAV_BACK));


            }
        });

    }

    @Override
    public int getItemCount() {
        return arrMyPurchaseList.size();
    }

    /**
     * Starts from c_B08F26, which an empty status keeps. Matching is case-insensitive because the
     * status is uppercased first. The PENDING/ORDER CONFIRM test runs first, so "Pending Delivery"
     * gets c_ff0000 and not c_008000. "Delivered" matches neither list, because "DELIVERED" does
     * not contain "DELIVERY", so it keeps the default. "COMPLETE" already covers "COMPLETED".
     */
    private int getStatusColor(String status) {
        int color = activity.getResources().getColor(R.color.c_B08F26);
        if (!utils.isEmpty(status)) {
            if (status.toUpperCase().contains("PENDING") || status.toUpperCase().contains("ORDER CONFIRM")) {
                color = activity.getResources().getColor(R.color.c_ff0000);
            } else if (status.toUpperCase().contains("DELIVERY") || status.toUpperCase().contains("COMPLETED") ||
                    status.toUpperCase().contains("COMPLETE")) {
                color = activity.getResources().getColor(R.color.c_008000);
            }
        }
        return color;
    }

    /**
     * Looks up all the row views once. Binding sets only the text fields and the detail icon's
     * listener.
     */
    public class MyPurchaseHolder extends RecyclerView.ViewHolder {

        public LinearLayout loutMyPurchaseRaw;
        public View viewStatus;
        public TextView txtID, txtDate, txtPcs, txtCarat, txtStatus, txtPricePerCts, txtTotalAmt;
        public ImageView imgDetail;

        public MyPurchaseHolder(View itemView) {
            super(itemView);
            loutMyPurchaseRaw = itemView.findViewById(R.id.loutMyPurchaseRaw);
            viewStatus = itemView.findViewById(R.id.viewStatus);
            txtID = itemView.findViewById(R.id.txtID);
            txtPcs = itemView.findViewById(R.id.txtPcs);
            txtCarat = itemView.findViewById(R.id.txtCarat);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtPricePerCts = itemView.findViewById(R.id.txtPricePerCts);
            txtTotalAmt = itemView.findViewById(R.id.txtTotalAmt);
            imgDetail = itemView.findViewById(R.id.imgDetail);
        }
    }
}
