/*
 * Binds stone result rows into list views, filling text from each row and picking the identifier,
 * price and amount fields by the navigation type fixed at construction. Tapping a row toggles its
 * selection, which lives in two public structures that must change together: a position-keyed
 * SparseBooleanArray and a list of the selected row objects. Each toggle reruns SummaryCalculation
 * over the selected rows, or over every row when none is selected, then calls the item callback
 * and syncs the activity's select-all box. The lab text opens the certificate URL in
 * WebViewActivity, and the detail icon opens DiamondDetailActivity with request code 1001.
 */
package com.velnelia.srdworld.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnelia.srdworld.Custom.PVCustomFontTextView;
import com.velnelia.srdworld.Custom.PVViewCorner;
import com.velnelia.srdworld.DiamondDetailActivity;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.SummaryCalculation;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ResultListAdapter extends BaseAdapter {

    /**
     * Selected row objects in tap order; a row is appended when its position is set in
     * sparseSelectArray and removed when that position is deleted, so the two stay in step.
     */
    public ArrayList<ResponseModel.ROW> arrSelectedList = new ArrayList<>();
    /**
     * Within this class only true values are stored, because deselecting deletes the key, so
     * size() is the selected count and is compared with getCount() for the select-all box.
     */
    public SparseBooleanArray sparseSelectArray = new SparseBooleanArray();
    private Activity activity;
    /**
     * Kept by reference, and selection positions index into it, so reordering it without clearing
     * the selection would attach selections to other rows.
     */
    private List<ResponseModel.ROW> arrResultList;
    private Utils utils;
    private App_Enum.NavigationType navigationType;

    private App_Interface.OnResultItemClickRawInterface onResultItemClickRawInterface;


    public ResultListAdapter(Activity activity, List<ResponseModel.ROW> arrResultList, App_Enum.NavigationType navigationType, Utils utils, App_Interface.OnResultItemClickRawInterface onResultItemClickRawInterface) {
        this.activity = activity;
        this.arrResultList = arrResultList;
        this.navigationType = navigationType;
        this.utils = utils;
        this.onResultItemClickRawInterface = onResultItemClickRawInterface;
    }


    @Override
    public int getCount() {
        return arrResultList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the row, so callers must read the row from the list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        final ResultHolder holder;
        final ResponseModel.ROW arrItem = arrResultList.get(pos);

        // A holder is built only for a fresh view and cached in its tag; recycled views reuse it,
        // which is why every text, visibility and listener below is set again on each bind.
        if (view == null) {

            view = LayoutInflater.from(activity).inflate(R.layout.raw_result_list, null);

            holder = new ResultHolder();

            holder.loutResultListRaw = view.findViewById(R.id.loutResultListRaw);
            holder.llLocation = view.findViewById(R.id.llLocation);
            holder.loutCaratVal = view.findViewById(R.id.loutCaratVal);
            holder.imgShape = view.findViewById(R.id.imgShape);
            holder.txtShapeStoneNo = view.findViewById(R.id.txtShapeStoneNo);
            holder.txtCaratVal = view.findViewById(R.id.txtCaratVal);
            holder.txtLab = view.findViewById(R.id.txtLab);
            holder.txtStatus = view.findViewById(R.id.txtStatus);
            holder.txtCutPolishSymVal = view.findViewById(R.id.txtCutPolishSymVal);
            holder.txtDisc = view.findViewById(R.id.txtDisc);
            holder.txtPricePerCts = view.findViewById(R.id.txtPricePerCts);
            holder.txtAmount = view.findViewById(R.id.txtAmount);
            holder.imgDetail = view.findViewById(R.id.imgDetail);
            holder.imgLocation = view.findViewById(R.id.imgLocation);
            holder.txtMeas = view.findViewById(R.id.txtMeas);

            holder.txtAmt = view.findViewById(R.id.txtAmt);
            holder.txtPrice = view.findViewById(R.id.txtPrice);
            // A marquee scrolls only on a single-line view that is selected, so all three settings
            // are needed together.
            holder.txtMeas.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.txtMeas.setSelected(true);
            holder.txtMeas.setSingleLine(true);
            holder.txtTable = view.findViewById(R.id.txtTable);
            holder.txtDepth = view.findViewById(R.id.txtDepth);
            holder.txtLandW = view.findViewById(R.id.txtLandW);

            holder.imgDetail = view.findViewById(R.id.imgDetail);

            view.setTag(holder);
        } else {
            holder = (ResultHolder) view.getTag();
        }

        Picasso.with(activity).load(R.drawable.diamond).into(holder.imgShape);

        new PVViewCorner().setCorner(holder.loutCaratVal, activity.getResources().getColor(R.color.c_D3AE39), 0, PVViewCorner.CornerTypeEnum.C_ROUND);

        holder.txtShapeStoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.imgDetail.performClick();
            }
        });

        // Parcels are labelled by GOODSNO and every other type by CERTNO, each followed by two
        // spaces and the shape.
        holder.txtShapeStoneNo.setText(navigationType == App_Enum.NavigationType.RESULT_PARCEL ? arrItem.GOODSNO + "  " + arrItem.SHAPE : arrItem.CERTNO + "  " + arrItem.SHAPE);
        holder.txtCaratVal.setText(utils.getTwoPointDecimalFormatted(arrItem.CARAT));
        holder.txtLab.setText(arrItem.LAB);
        holder.txtCutPolishSymVal.setText(arrItem.COLOR + "   " + arrItem.CLARITY + "   " + arrItem.CUT + "   " + arrItem.POLISH + "   " + arrItem.SYMMETRY + "   " + arrItem.FLUORESCENCE);
        holder.txtDisc.setText(utils.getTwoPointDecimalFormatted(arrItem.DISCOUNT) + " %");
        // INVISIBLE rather than GONE keeps the space of the hidden discount and amount, so parcel
        // rows keep the same layout.
        holder.txtDisc.setVisibility(navigationType == App_Enum.NavigationType.RESULT_PARCEL ? View.INVISIBLE : View.VISIBLE);
        holder.txtAmount.setVisibility(navigationType == App_Enum.NavigationType.RESULT_PARCEL ? View.INVISIBLE : View.VISIBLE);

        // sAmount stays empty for RESULT_PARCEL, so the formatter receives "". Its output is
        // hidden anyway, because discount and amount are INVISIBLE for parcels. Parcels show their
        // price per carat. Purchase and memo details show the ORDER* fields, and everything else
        // shows the list price fields.
        String sPricePerCts = "", sAmount = "";
        switch (navigationType) {

            case MY_PURCHASE_DETAIL:
            case MY_MEMO_DETAIL:

                // navigationType is fixed for the adapter, so every row takes the same branch and
                // the icon never has to be made visible again on a recycled view.
                holder.imgDetail.setVisibility(View.GONE);
                sPricePerCts = arrItem.ORDERPRICEPERCRT;
                sAmount = arrItem.ORDERAMOUNT;

                break;

            case RESULT_PARCEL:

                holder.imgDetail.setVisibility(View.GONE);
                sPricePerCts = arrItem.PRICEPERCRT;

                break;

            default:

                sPricePerCts = arrItem.PRICEPERCRT;
                sAmount = arrItem.AMOUNT;

                break;
        }

        holder.txtPricePerCts.setText(utils.getDecimalFormatted(sPricePerCts));
        // The amount always gets a trailing " $", even in the parcel case where it is hidden.
        holder.txtAmount.setText(utils.getDecimalFormatted(sAmount) + " " + "$");

        holder.txtMeas.setText(arrItem.MEASUREMENT);

        holder.txtTable.setText(arrItem.TABLEPER);
        holder.txtDepth.setText(arrItem.DEPTHPER);

        // OR-ing the underline flag leaves it set once however many times a recycled view is
        // bound.
        holder.txtLab.setPaintFlags(holder.txtLab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        holder.txtLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap with an empty CERTURL, as judged by utils.isEmpty, does nothing.
                if (!utils.isEmpty(arrItem.CERTURL))
                    activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("TITLE", "").putExtra("URL", arrItem.CERTURL));
            }
        });

        holder.loutResultListRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Purchase and memo detail lists ignore row taps, so nothing can be selected
                // there.
                if (navigationType != App_Enum.NavigationType.MY_MEMO_DETAIL && navigationType != App_Enum.NavigationType.MY_PURCHASE_DETAIL) {

                    // pos comes from this bind, and the listener is replaced on every bind, so a
                    // recycled view always toggles the position it currently shows.
                    if (!sparseSelectArray.get(pos, false)) {

                        sparseSelectArray.put(pos, true);
                        holder.loutResultListRaw.setSelected(true);
                        holder.loutResultListRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_BDC3C7));
                        arrSelectedList.add(arrItem);


                    } else {

                        // Removes the first element of the list equal to arrItem.
                        arrSelectedList.remove(arrItem);

                        holder.loutResultListRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_WHITE));
                        holder.loutResultListRaw.setSelected(false);
                        sparseSelectArray.delete(pos);
                    }

                    // When the last selected row is deselected the size drops to 0 and the summary
                    // falls back to the whole list; the SummaryCalculation instance is not kept.
                    if (sparseSelectArray.size() > 0) {

                        new SummaryCalculation(activity, arrSelectedList, navigationType);
                    } else {
                        new SummaryCalculation(activity, arrResultList, navigationType);
                    }

                    // The state passed is read back after the toggle, so it is true right after
                    // selecting and false after deselecting.
                    onResultItemClickRawInterface.onResultItemClickRaw(arrItem, sparseSelectArray.get(pos, false), pos);

                    // Searched in the activity's layout; the null check lets this adapter run in
                    // screens without a select-all box.
                    CheckBox chkSelectAll = activity.findViewById(R.id.chkSelectAll);

                    if (chkSelectAll != null) {

                        // With 5 rows, selecting the fifth checks the box, and deselecting any one
                        // of them clears it again.
                        if (sparseSelectArray.size() == arrResultList.size())
                            chkSelectAll.setChecked(true);
                        else
                            chkSelectAll.setChecked(false);
                    }
                }
            }
        });


        holder.imgDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Request code 1001 lets the activity's onActivityResult tell this screen's return
                // apart.
                activity.startActivityForResult(new Intent(activity, DiamondDetailActivity.class).putExtra("ARRITEM", arrItem).putExtra("NAVIGATIONTYPE", navigationType), 1001);
            }
        });

        // Restores the selected look from sparseSelectArray on every bind, since a recycled view
        // still carries the previous row's background; the put and delete leave the array's
        // contents as they were.
        if (sparseSelectArray.get(pos, false)) {

            sparseSelectArray.put(pos, true);
            holder.loutResultListRaw.setSelected(true);
            holder.loutResultListRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_BDC3C7));
        } else {

            sparseSelectArray.delete(pos);
            holder.loutResultListRaw.setSelected(false);
            holder.loutResultListRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_WHITE));
        }

        return view;
    }

    private void setUnselectedBGColor(LinearLayout loutResultListRaw, int pos) {

        // Even positions get white and odd ones c_EBEBEB, so position 3 is grey.
        if (pos % 2 == 0)
            loutResultListRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_WHITE));
        else
            loutResultListRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_EBEBEB));
    }

    /**
     * Caches view lookups so findViewById runs only when a row view is inflated.
     */
    public class ResultHolder {

        private LinearLayout loutResultListRaw, loutCaratVal, loutStatus, llLocation;
        private ImageView imgShape, imgDetail, imgLocation;
        private PVCustomFontTextView txtShapeStoneNo, txtCaratVal, txtLab, txtStatus, txtCutPolishSymVal,
                txtDisc, txtPricePerCts, txtAmount, txtMeas, txtTable, txtDepth, txtLandW, txtAmt, txtPrice;
    }
}
