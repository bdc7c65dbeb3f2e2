/*
 * Totals a list of stone rows and writes pieces, carats, average discount, average price per carat
 * and total amount into five TextViews of the given activity. All work happens in the constructor,
 * so a new instance is needed whenever the list changes. Per-row sums come first, then the
 * averages derived from them, then the text formatted through Utils.
 */
package com.velnelia.srdworld.Global;

import android.app.Activity;
import android.widget.TextView;

import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;

import java.util.List;

public class SummaryCalculation {
    private Activity activity;
    private List<ResponseModel.ROW> arrList = null;
    private Utils utils;
    private App_Enum.NavigationType navigationType;
    private int totalCounter = 0;
    private double totalCts = 0.0;
    private double totalPricePerCts = 0.0;
    private double totalAvgPricePerCts = 0.0;
    private double totalRapAmount = 0.0;
    private double totalAvgDisc = 0.0;
    private double totalFinalAmount = 0.0;
    private double totalAvgRap = 0.0;

    /**
     * mArrList must be non-null; an empty list skips the arithmetic and shows literal zeros.
     */
    public SummaryCalculation(Activity mActivity, List<ResponseModel.ROW> mArrList, App_Enum.NavigationType mNavigationType) {
        utils = new Utils();
        this.activity = mActivity;
        this.arrList = mArrList;
        this.navigationType = mNavigationType;

        // Views are looked up in the activity's layout. Only txtTotalPcs is null-checked below, so
        // the other four must exist whenever it does.
        TextView txtTotalPcs = mActivity.findViewById(R.id.txtTotalPcs);
        TextView txtTotalCts = mActivity.findViewById(R.id.txtTotalCts);
        TextView txtTotalDiscount = mActivity.findViewById(R.id.txtTotalDiscount);
        TextView txtTotalPricePerCts = mActivity.findViewById(R.id.txtTotalPricePerCts);
        TextView txtTotalAmount = mActivity.findViewById(R.id.txtTotalAmount);

        if (arrList.size() != 0) {
            double totalPrice = 0.0;
            ResponseModel.ROW rawObject;
            switch (navigationType) {
                // Memo and purchase rows are priced from ORDERPRICEPERCRT instead of PRICEPERCRT.
                case MY_MEMO_DETAIL:
                case MY_PURCHASE_DETAIL: {
                    for (int i = 0; i < mArrList.size(); i++) {
                        rawObject = mArrList.get(i);
                        // A row with non-numeric text throws from convertDouble into this catch.
                        // totalCounter and any sums already added for that row stay, so the piece
                        // still counts.
                        try {
                            totalCounter++;
                            totalCts = totalCts + utils.convertDouble(rawObject.CARAT);
                            totalPrice = totalPrice + (utils.convertDouble(rawObject.CARAT) * (utils.convertDouble(rawObject.ORDERPRICEPERCRT)));
                            totalRapAmount = totalRapAmount + (utils.convertDouble(rawObject.CARAT) * (utils.convertDouble(rawObject.RAPPRICE)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                }
                default: {
                    for (int i = 0; i < mArrList.size(); i++) {
                        rawObject = mArrList.get(i);
                        try {
                            totalCounter++;
                            totalCts = totalCts + utils.convertDouble(rawObject.CARAT);
                            totalPrice = totalPrice + (utils.convertDouble(rawObject.CARAT) * (utils.convertDouble(rawObject.PRICEPERCRT)));
                            totalRapAmount = totalRapAmount + (utils.convertDouble(rawObject.CARAT) * (utils.convertDouble(rawObject.RAPPRICE)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                }

            }

            // Worked example: a row of 1.0 ct at 5000 per ct with rap 6000 and a row of 0.5 ct at
            // 4000 with rap 5000 give totalCts 1.5, totalPrice 7000 and totalRapAmount 8500, so
            // the average price per carat is about 4666.67.
            if (totalPrice != 0.0 || totalCts != 0.0) {
                totalPricePerCts = (float) (totalPrice / totalCts * totalCts);
                totalAvgPricePerCts = (float) (totalPrice / totalCts);
            }

            if (totalPrice != 0.0 && totalRapAmount != 0.0) {
                // Discount is the price relative to rap, minus 100: the example gives 7000 / 8500
                // * 100 - 100, about -17.65, so a price below rap shows as negative.
                totalAvgDisc = ((float) (totalPrice / totalRapAmount * 100)) - 100;
            }

            // Multiplying back gives the total price again, 7000 in the example, apart from
            // rounding through the float casts.
            if (totalAvgPricePerCts != 0 && totalCts != 0)
                totalFinalAmount = (float) totalAvgPricePerCts * totalCts;

            if (totalRapAmount != 0.0 || totalCts != 0.0) {
                totalAvgRap = totalRapAmount / totalCts;
            }

            if (txtTotalPcs != null) {
                txtTotalPcs.setText(String.valueOf(totalCounter));
                txtTotalCts.setText(utils.getTwoPointDecimalFormatted(String.valueOf(totalCts)));
                txtTotalDiscount.setText(utils.getTwoPointDecimalFormatted(String.valueOf(totalAvgDisc)));
                txtTotalPricePerCts.setText(utils.getDecimalFormatted(String.valueOf(totalAvgPricePerCts)));
                txtTotalAmount.setText(utils.getDecimalFormatted(String.valueOf(totalFinalAmount)));
            }
        } else {
            if (txtTotalPcs != null) {
                txtTotalPcs.setText("0");
                txtTotalCts.setText("0.00");
                txtTotalDiscount.setText("0.00");
                txtTotalPricePerCts.setText("0.00");
                txtTotalAmount.setText("0.00");
            }
        }
    }
}
