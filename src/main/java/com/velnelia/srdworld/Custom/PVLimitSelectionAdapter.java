/*
 * A RecyclerView adapter shows one button per row, labelled with its ParameterValue_Code.
 * Selection lives in mapSelect, keyed by adapter position. Each bind recolours its button from the
 * map and refreshes two comma-joined strings, one of Ids and one of Codes. When the limit flag is
 * set, tapping an unselected row selects a whole range from the highest selected position up to
 * the tapped one. Every tap rebinds all rows and sends the selected codes to the optional
 * listener.
 */
package com.velnelia.srdworld.Custom;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PVLimitSelectionAdapter extends RecyclerView.Adapter<PVLimitSelectionAdapter.MyViewHolder> {
    private Activity activity;
    private List<ResponseModel.ROW> arrList;
    public int Min_Pos = 0;
    public int Max_Pos = 0;
    /**
     * Binding removes any entry that is not true, so the map ends up holding only selected
     * positions; it is public so callers can read or reset it.
     */
    public Map<Integer, Boolean> mapSelect = new HashMap<>();
    /**
     * Holds the selected Ids; a deselect tap blanks it until the next bind rebuilds it.
     */
    public String strSelectedItems = "";
    public String strSelectedItemsTitle = "";
    private boolean limitSelectionFlag;
    private App_Interface.OnSearchClickRawInterface onSearchClickRawInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        Button btnRaw;

        public MyViewHolder(View view) {
            super(view);
            btnRaw = view.findViewById(R.id.btnRaw);
        }
    }

    public PVLimitSelectionAdapter(Activity mContext, List<ResponseModel.ROW> list, boolean blnlimitSelectionFlag, App_Interface.OnSearchClickRawInterface monSearchClickRawInterface) {
        this.activity = mContext;
        this.arrList = list;
        this.limitSelectionFlag = blnlimitSelectionFlag;
        this.onSearchClickRawInterface = monSearchClickRawInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout params declared on the XML root are not
        // applied.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.raw_pvlimitselection, null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        holder.btnRaw.setText(arrList.get(pos).ParameterValue_Code);

        // The containsKey check comes first, so unboxing a missing key cannot throw.
        if (mapSelect.containsKey(pos) && mapSelect.get(pos) == true) {
            mapSelect.put(pos, true);
            holder.btnRaw.setSelected(true);
            holder.btnRaw.setTextColor(activity.getResources().getColor(R.color.c_WHITE));
            holder.btnRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_B08F26));
        } else {
            mapSelect.remove(pos);
            holder.btnRaw.setSelected(false);
            holder.btnRaw.setTextColor(activity.getResources().getColor(R.color.c_464646));
            holder.btnRaw.setBackgroundResource(R.drawable.bg_search_raw_unselected);
        }

        // Refreshed on every bind, so after notifyDataSetChanged both strings match the map.
        strSelectedItems = getSelected_Items();
        strSelectedItemsTitle = getSelected_ItemsTitle();

        holder.btnRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Integer> listSelectedKeys = new ArrayList<>();
                int maxKey = pos;
                Button btnDyanmic = (Button) view;

                // Deselecting removes only the tapped position, even when it was selected as part
                // of a range.
                if (btnDyanmic.isSelected()) {
                    strSelectedItems = "";
                    mapSelect.remove(pos);
                    Min_Pos = Max_Pos;
                } else {
                    btnDyanmic.setSelected(true);

                    if (limitSelectionFlag) {
                        // With the flag set, the highest selected position becomes the range
                        // start. If {2,3} are selected and 6 is tapped, 3..6 are added, giving
                        // {2,3,4,5,6}. If {3} is selected and 1 is tapped, only 1 is added. With
                        // nothing selected, maxKey stays pos.
                        for (Map.Entry<Integer, Boolean> entry : mapSelect.entrySet()) {
                            if (entry.getValue().toString().equals("true")) {
                                listSelectedKeys.add(entry.getKey());
                            }
                        }
                        if (listSelectedKeys.size() > 0) {
                            maxKey = Collections.max(listSelectedKeys);
                        }
                        if (maxKey <= pos) {
                            for (int i = maxKey; i <= pos; i++)
                                mapSelect.put(i, true);
                        } else {
                            mapSelect.put(pos, true);
                        }
                    } else {
                        mapSelect.put(pos, true);
                    }
                }
                // A full rebind applies the new colours; setSelected above does not change them by
                // itself.
                notifyDataSetChanged();
                if (onSearchClickRawInterface != null)
                    onSearchClickRawInterface.onRawClick(getSelected_ItemsTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }

    /**
     * Walks positions in order, so the output follows list order rather than tap order: Ids 7 and
     * 9 build ",7,9", which becomes "7,9". Map keys past the list size are ignored.
     */
    private String getSelected_Items() {
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < arrList.size(); i++) {
            if (mapSelect.containsKey(i) == true && mapSelect.get(i) == true) {
                stringbuffer.append("," + arrList.get(i).ParameterValue_Id);
            }
        }
        strSelectedItems = (stringbuffer.length() != 0 ? stringbuffer.toString().substring(1) : "");
        return strSelectedItems;
    }

    private String getSelected_ItemsTitle() {
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < arrList.size(); i++) {
            if (mapSelect.containsKey(i) == true && mapSelect.get(i) == true) {
                stringbuffer.append("," + arrList.get(i).ParameterValue_Code);
            }
        }
        strSelectedItemsTitle = (stringbuffer.length() != 0 ? stringbuffer.toString().substring(1) : "");
        return strSelectedItemsTitle;
    }
}
