/*
 * Lists shape rows from ResponseModel.ROW, each with a code label and an image, and lets the user
 * select them. The selection lives in mapSelect, keyed by adapter position. In single-selection
 * mode a tap replaces the whole map and rebinds every row. In multi-selection mode a tap restyles
 * the tapped row directly and toggles its entry. After each change, the public fields
 * strSelectedItems and strSelectedItemsTitle hold the comma-joined ids and codes of the selected
 * rows, in list order.
 */
package com.velnelia.srdworld.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiamondImageAdapter extends RecyclerView.Adapter<DiamondImageAdapter.MyViewHolder> {

    private Activity activity;
    private List<ResponseModel.ROW> arr_Shape_List;
    /**
     * Maps a position to true for selected rows. Unselected positions are removed rather than set
     * to false. Keys are positions, so they only stay valid while the list order is unchanged.
     */
    public Map<Integer, Boolean> mapSelect = new HashMap<>();
    boolean isSingleSelection = false;
    /**
     * Comma-joined ParameterValue_Id values of the selected rows, or "" when nothing is selected.
     */
    public String strSelectedItems = "";
    /**
     * The same as strSelectedItems, built from ParameterValue_Code instead.
     */
    public String strSelectedItemsTitle = "";
    private Utils utils;

    public DiamondImageAdapter(Activity activity, List<ResponseModel.ROW> arr_Shape_List, boolean isSingleSelection) {
        this.activity = activity;
        this.arr_Shape_List = arr_Shape_List;
        this.isSingleSelection = isSingleSelection;
        utils = new Utils();
    }

    @Override
    public DiamondImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout params are not applied to the row.
        View v = LayoutInflater.from(activity).inflate(R.layout.raw_diamondimage, null);
        return new DiamondImageAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {

        holder.txtShapeRaw.setText(arr_Shape_List.get(pos).ParameterValue_Code);

        String imagePath = arr_Shape_List.get(pos).ImagePath;
        if (!utils.isEmpty(imagePath)) {
            // "0000" rows carry a drawable resource id instead of a URL
            if (arr_Shape_List.get(pos).ParameterValue_Id.equals("0000")) {
                // parseInt throws NumberFormatException if such a row's path is not numeric.
                Glide.with(activity).load(Integer.parseInt(imagePath)).into(holder.imgShapeRaw);
            } else {
                Glide.with(activity).load(imagePath).into(holder.imgShapeRaw);
            }
        } else {
            // Clears the image so a recycled holder does not keep showing the previous row's
            // picture.
            holder.imgShapeRaw.setImageResource(0);
        }

        holder.loutShapeRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener sits on loutShapeRaw, and findViewById also checks the view itself,
                // so this returns the clicked layout. The image and text must be children of it.
                LinearLayout loutShapeRaw = view.findViewById(R.id.loutShapeRaw);
                ImageView imgShapeRaw = view.findViewById(R.id.imgShapeRaw);
                TextView txtShapeRaw = view.findViewById(R.id.txtShapeRaw);
                // Styling is not touched here. notifyDataSetChanged rebinds every row, and the
                // bind code below paints the row and recomputes both selection strings.
                if (isSingleSelection) {
                    mapSelect.clear();
                    mapSelect.put(pos, true);
                    notifyDataSetChanged();
                } else {
                    // The selected flag was set during binding to match mapSelect, so it tells
                    // which way to toggle.
                    if (view.isSelected()) {
                        loutShapeRaw.setSelected(false);
                        imgShapeRaw.setColorFilter(activity.getResources().getColor(R.color.c_464646));
                        txtShapeRaw.setTextColor(activity.getResources().getColor(R.color.c_464646));
                        loutShapeRaw.setBackgroundResource(R.drawable.bg_search_raw_unselected);
                        mapSelect.remove(pos);
                    } else {
                        loutShapeRaw.setSelected(true);
                        imgShapeRaw.setColorFilter(activity.getResources().getColor(R.color.c_WHITE));
                        txtShapeRaw.setTextColor(activity.getResources().getColor(R.color.c_WHITE));
                        loutShapeRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_B08F26));
                        mapSelect.put(pos, true);
                    }
                    strSelectedItems = getSelected_Items();
                    strSelectedItemsTitle = getSelected_ItemsTitle();
                }
            }
        });

        // Recomputed on every bind, which is how single-selection taps update the strings after
        // notifyDataSetChanged.
        strSelectedItems = getSelected_Items();
        strSelectedItemsTitle = getSelected_ItemsTitle();
        // Holders are reused, so every bind repaints from mapSelect. A key mapped to false falls
        // into the else branch and is removed.
        if (mapSelect.containsKey(pos) && mapSelect.get(pos)) {
            mapSelect.put(pos, true);
            holder.loutShapeRaw.setSelected(true);

            holder.imgShapeRaw.setColorFilter(activity.getResources().getColor(R.color.c_WHITE));
            holder.txtShapeRaw.setTextColor(activity.getResources().getColor(R.color.c_WHITE));
            holder.loutShapeRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_B08F26));
        } else {
            mapSelect.remove(pos);
            holder.loutShapeRaw.setSelected(false);

            holder.imgShapeRaw.setColorFilter(activity.getResources().getColor(R.color.c_464646));
            holder.txtShapeRaw.setTextColor(activity.getResources().getColor(R.color.c_464646));
            holder.loutShapeRaw.setBackgroundResource(R.drawable.bg_search_raw_unselected);
        }
    }

    @Override
    public int getItemCount() {
        return arr_Shape_List.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout loutShapeRaw;
        ImageView imgShapeRaw;
        TextView txtShapeRaw;

        public MyViewHolder(View itemView) {
            super(itemView);
            loutShapeRaw = itemView.findViewById(R.id.loutShapeRaw);
            imgShapeRaw = itemView.findViewById(R.id.imgShapeRaw);
            txtShapeRaw = itemView.findViewById(R.id.txtShapeRaw);
        }
    }

    /**
     * Walks the positions in order and appends ",id" for each selected one, then drops the leading
     * comma. For example, ids "12" and "40" at selected positions 1 and 3 give ",12,40", which
     * becomes "12,40". No selection returns "".
     */
    private String getSelected_Items() {
        StringBuffer sb = new StringBuffer();
        String strAppnd = "";
        if (arr_Shape_List != null && arr_Shape_List.size() > 0) {
            for (int i = 0; i < arr_Shape_List.size(); i++) {
                if (mapSelect.containsKey(i) && mapSelect.get(i)) {
                    strAppnd = "," + arr_Shape_List.get(i).ParameterValue_Id;
                    sb.append(strAppnd);
                }
            }
        }
        if (sb.length() != 0) {
            return sb.toString().substring(1);
        } else {
            return "";
        }
    }

    /**
     * Same walk as getSelected_Items, joining ParameterValue_Code values instead. For example,
     * selected codes "RD" and "PR" give "RD,PR".
     */
    private String getSelected_ItemsTitle() {
        StringBuffer sb = new StringBuffer();
        String strAppnd = "";
        if (arr_Shape_List != null && arr_Shape_List.size() > 0) {
            for (int i = 0; i < arr_Shape_List.size(); i++) {
                if (mapSelect.containsKey(i) && mapSelect.get(i)) {
                    strAppnd = "," + arr_Shape_List.get(i).ParameterValue_Code;
                    sb.append(strAppnd);
                }
            }
        }
        if (sb.length() != 0) {
            return sb.toString().substring(1);
        } else {
            return "";
        }
    }
}
