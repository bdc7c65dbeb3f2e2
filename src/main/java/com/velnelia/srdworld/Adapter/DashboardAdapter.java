/*
 * Shows a fixed array of DashboardModel tiles in a RecyclerView, each inflated from raw_dashboard
 * and filled with its title, counter text and image resource. Tapping a tile's card opens
 * PVNavigationActivity and passes two extras: that tile's navigation type and the back-button
 * mode. The holder looks up its views once, so binding only sets values.
 */
package com.velnelia.srdworld.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Model.DashboardModel;
import com.velnelia.srdworld.PVNavigationActivity;
import com.velnelia.srdworld.R;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardAdapterHolder> {

    private Activity activity;
    /**
     * Used as given. Its length is the item count and positions index it directly, so it must not
     * be null.
     */
    private DashboardModel[] dashboardModel;

    public DashboardAdapter(Activity activity, DashboardModel[] dashboardModel) {
        this.activity = activity;
        this.dashboardModel = dashboardModel;
    }

    @Override
    public DashboardAdapter.DashboardAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_dashboard, parent, false);
        return new DashboardAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(DashboardAdapter.DashboardAdapterHolder holder, final int position) {
        // Captured as final so that the click listener, which runs later, sends the item bound
        // here instead of reading the position again.
        final DashboardModel arrItem = dashboardModel[position];

        holder.textView.setText(dashboardModel[position].getTitle());
        holder.txtCounter.setText(dashboardModel[position].getCounter());

        holder.imageView.setImageResource(dashboardModel[position].getImgId());

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tile sends the same button type, NAV_BACK. Only the navigation type
                // differs from tile to tile, and the plain string keys must match what the opened
                // activity reads.
                activity.startActivity(new Intent(activity, PVNavigationActivity.class)
                        .putExtra("NAVIGATIONTYPE", arrItem.getNavigationType())
                .putExtra("NAVIGATIONBTNTYPE", App_Enum.NavigationBtnType.NAV_BACK));
            }
        });

    }

    @Override
    public int getItemCount() {
        return dashboardModel.length;
    }

    /**
     * Holds the four views that binding touches. The card view named relativeLayout is the click
     * target.
     */
    public static class DashboardAdapterHolder extends RecyclerView.ViewHolder {

        public TextView textView, txtCounter;
        public ImageView imageView;
        public CardView relativeLayout;

        public DashboardAdapterHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            txtCounter = itemView.findViewById(R.id.txtCounter);
        }
    }
}
