/*
 * Builds the navigation menu list from NavigationModel rows, each with an icon and a title.
 * Tapping a row passes the row's navigation type to the OnNavigationOrFooterClickInterface given
 * to the constructor, which decides what happens. The row titled "Enable Touch Id" also shows a
 * switch. Its state is read from the "SwitchFlag" key in the "SwitchPref" private preferences and
 * written back there on every toggle. All other rows hide the switch.
 */
package com.velnelia.srdworld.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Model.NavigationModel;
import com.velnelia.srdworld.R;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationHolder> {

    private Activity activity;
    private List<NavigationModel> arrList;
    private OnNavigationOrFooterClickInterface onNavigationOrFooterClickInterface;

    public NavigationAdapter(Activity activity, List<NavigationModel> arrList, OnNavigationOrFooterClickInterface onNavigationOrFooterClickInterface) {
        this.activity = activity;
        this.arrList = arrList;
        this.onNavigationOrFooterClickInterface = onNavigationOrFooterClickInterface;
    }

    @Override
    public NavigationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout params are not applied to the row.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_navigation, null);
        return new NavigationHolder(v);
    }

    @Override
    public void onBindViewHolder(NavigationHolder holder, int position) {
        final NavigationModel arrItem = arrList.get(position);

        // The icon is a drawable resource id stored as a string, and an empty string clears the
        // image. A non-numeric value throws NumberFormatException, and a null value throws
        // NullPointerException.
        if (!arrItem.getImageIcon().isEmpty())
            holder.imgIcon.setImageResource(Integer.parseInt(arrItem.getImageIcon()));
        else
            holder.imgIcon.setImageResource(0);

        holder.txtTitle.setText(arrItem.getTitle());
        holder.loutNavRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's raw id is a NavigationType and is handed to the callback unchanged.
                onNavigationOrFooterClickInterface.onNavOrFooterClick(arrItem.getRawId());
            }
        });
        // Only the title text, compared without case, decides which row gets the switch. Changing
        // that title string would hide the switch.
        if (arrItem.getTitle().equalsIgnoreCase("Enable Touch Id")) {
            holder.swFingerEnable.setVisibility(View.VISIBLE);
            SharedPreferences sp = activity.getSharedPreferences("SwitchPref", Context.MODE_PRIVATE);
            // On a recycled holder, the listener from an earlier bind may fire here. It writes the
            // same key with the value just read, so the stored flag does not change.
            holder.swFingerEnable.setChecked(sp.getBoolean("SwitchFlag", false));
            holder.swFingerEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SharedPreferences sp = activity.getSharedPreferences("SwitchPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("SwitchFlag", isChecked);
                    // commit writes synchronously and returns whether it succeeded. That result is
                    // ignored here.
                    editor.commit();
                }
            });
        } else {
            holder.swFingerEnable.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }

    public class NavigationHolder extends RecyclerView.ViewHolder {

        public RelativeLayout loutNavRaw;
        public ImageView imgIcon;
        public TextView txtTitle;
        public SwitchCompat swFingerEnable;

        public NavigationHolder(View itemView) {
            super(itemView);
            loutNavRaw = itemView.findViewById(R.id.loutNavRaw);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            swFingerEnable = itemView.findViewById(R.id.swFingerEnable);
        }
    }

    /**
     * Implemented by the host screen to handle row taps. It receives the tapped row's navigation
     * type.
     */
    public interface OnNavigationOrFooterClickInterface {
        void onNavOrFooterClick(App_Enum.NavigationType navigationType);
    }
}
