/*
 * Wraps a full-screen, non-cancelable Dialog with a translucent black window, a rounded logo and
 * an animated loading indicator. show and dismiss toggle the dialog and the indicator animation
 * together. The setProgress and setText methods act only when progressDialog is non-null.
 */
package com.velnelia.srdworld.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnelia.srdworld.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PVProgressDialog {
    private Activity activity;
    private Dialog dialog;
    private ProgressDialog progressDialog;
    private AVLoadingIndicatorView avLoadingIndicator;

    public PVProgressDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        // Back presses and outside touches cannot close it, so only dismiss() does.
        dialog.setCancelable(false);
        // The ARGB colour has alpha 0x4D (77 of 255, about 30%) over black, so the screen behind
        // stays visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4D000000")));

        // This call must come before setContentView, because window features cannot be requested
        // once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.dialog_pvprogress, null);

        ImageView imgLogo = layout.findViewById(R.id.imgLogo);
        final RelativeLayout loutProgressBar = layout.findViewById(R.id.loutProgressBar);

        avLoadingIndicator = layout.findViewById(R.id.avLoadingIndicator);
        new PVViewCorner().setCorner(imgLogo, activity.getResources().getColor(R.color.c_WHITE), 5.0f, PVViewCorner.CornerTypeEnum.C_ROUND);
        // The indicator is chosen by its class name string.
        avLoadingIndicator.setIndicator("BallScaleMultipleIndicator");
        avLoadingIndicator.setIndicatorColor(activity.getResources().getColor(R.color.c_WHITE));
        avLoadingIndicator.smoothToShow();
        dialog.setContentView(layout);
    }

    public void show() {
        // dismiss hides the indicator, so a dialog shown again starts it anew.
        avLoadingIndicator.smoothToShow();
        dialog.show();
    }

    public void dismiss() {
        // The animation stops before the dialog closes, and the next show starts it again.
        avLoadingIndicator.smoothToHide();
        dialog.dismiss();
    }

    public void setProgress(int progress) {
        if (progressDialog != null)
            progressDialog.setProgress(progress);
    }

    public void setText(String text) {
        if (progressDialog != null)
            progressDialog.setMessage(text);
    }
}
