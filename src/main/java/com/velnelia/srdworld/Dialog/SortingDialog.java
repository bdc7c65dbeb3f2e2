/*
 * Shows a full-screen, title-less dialog that lists the sort options held in
 * appApplication.arrSortingList and reports the chosen row through OnSortingBtnInterface. The
 * constructor builds everything once (window style, list adapter, close button and window size),
 * so show() only has to display the prepared dialog. The inner adapter reads the outer dialog and
 * listener fields directly, which is why it is a non-static inner class tied to one SortingDialog.
 * Tapping a row closes the dialog and then passes that row's ResponseModel.ROW to the callback.
 */
package com.velnelia.srdworld.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;

import java.util.List;

public class SortingDialog {
    private Activity activity;
    private Dialog dialog;
    private AppApplication appApplication;
    private OnSortingBtnInterface onSortingBtnInterface;

    public SortingDialog(Activity activity, AppApplication appApplication, OnSortingBtnInterface onSortingBtnInterface) {
        this.activity = activity;
        this.appApplication = appApplication;
        this.onSortingBtnInterface = onSortingBtnInterface;

        dialog = new Dialog(activity);
        // Clears the default window background so only what the inflated layout draws itself is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before content is set at the setContentView call
        // below, or Android throws, so this has to stay ahead of it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent because the dialog window does not exist as a container yet;
        // the window size is forced to full screen further down instead.
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sorting, null);

        RecyclerView rvSorting = view.findViewById(R.id.rvSorting);
        rvSorting.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter keeps a reference to the application's list rather than a copy, so it binds
        // whatever that list holds whenever rows are bound.
        sortingAdapter = new SortingAdapter(activity, appApplication.arrSortingList);
        rvSorting.setAdapter(sortingAdapter);

        ImageView imgSortingClose = view.findViewById(R.id.imgSortingClose);
        imgSortingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Full-screen width and height are applied after setContentView so the dialog fills the
        // screen regardless of the layout's own root size.
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Reopens the same dialog instance each time, with the adapter and listeners built in the
     * constructor.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    // Sorting Adapter
    private SortingAdapter sortingAdapter;

    /**
     * A non-static inner class so row clicks can dismiss the enclosing dialog and call its
     * onSortingBtnInterface.
     */
    public class SortingAdapter extends RecyclerView.Adapter<SortingAdapter.SortingAdapterHolder> {

        private Activity activity;
        private List<ResponseModel.ROW> arrList;

        public SortingAdapter(Activity activity, List<ResponseModel.ROW> list) {
            this.activity = activity;
            this.arrList = list;
        }

        @Override
        public SortingAdapter.SortingAdapterHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_sorting, parent, false);
            return new SortingAdapter.SortingAdapterHolder(view);
        }

        @Override
        public void onBindViewHolder(SortingAdapter.SortingAdapterHolder holder, int position) {
            final ResponseModel.ROW arrItem = arrList.get(position);
            // The code string is both the visible label and the key that picks the fallback arrow
            // direction below.
            String param_val = arrItem.ParameterValue_Code;
            holder.txtTitle.setText(param_val);

            String image_path = arrItem.ImagePath;
            // Without an image path the up-arrow drawable is used and rotated from the label,
            // case-insensitively: "HIGH…" stays at 0°, "LOW…" turns 180°, anything else 90°. For
            // example, "Low to High" starts with LOW, so its arrow points down.
            if (image_path == null || image_path.isEmpty()) {
                Glide.with(activity).load(R.drawable.icn_up_arrow).into(holder.imgIcon);
                if (param_val.toUpperCase().startsWith("HIGH")) {
                    holder.imgIcon.setRotation(0);
                } else if (param_val.toUpperCase().startsWith("LOW")) {
                    holder.imgIcon.setRotation(180);
                } else {
                    holder.imgIcon.setRotation(90);
                }
            } else {
                Glide.with(activity).load(image_path).into(holder.imgIcon);
            }

            // Hides the divider only under the last row; with 4 options, position 3 hides it and
            // positions 0–2 show it.
            holder.viewSorting.setVisibility(arrList.size() - 1 == position ? View.GONE : View.VISIBLE);

            holder.loutSortingRaw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so it is already closing
                    // whatever the callback then does with the chosen row.
                    dialog.dismiss();
                    onSortingBtnInterface.onSortingClick(arrItem);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrList.size();
        }

        /**
         * Looks up the row's views once per inflated row so binding only has to set values.
         */
        public class SortingAdapterHolder extends RecyclerView.ViewHolder {
            public RelativeLayout loutSortingRaw;
            public ImageView imgIcon;
            public TextView txtTitle;
            public View viewSorting;

            public SortingAdapterHolder(View itemView) {
                super(itemView);
                loutSortingRaw = itemView.findViewById(R.id.loutSortingRaw);
                imgIcon = itemView.findViewById(R.id.imgIcon);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                viewSorting = itemView.findViewById(R.id.viewSorting);
            }
        }
    }

    /**
     * Implemented by the caller to receive the tapped sort row.
     */
    public interface OnSortingBtnInterface {
        void onSortingClick(ResponseModel.ROW arrItem);
    }
}
