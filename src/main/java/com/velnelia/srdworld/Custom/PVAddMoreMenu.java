/*
 * Builds a full-screen, cancelable dialog that lists action rows for a menu type and reports the
 * chosen action through a callback. The constructor does all the work: it creates the dialog,
 * inflates the container layout, asks getArrMenuList for the items, inflates one row per item,
 * then sets the content and the window size. show, isShowing and dismiss only act on that dialog.
 * Each row carries its action as a view tag, and a tap dismisses the dialog before the callback
 * runs.
 */
package com.velnelia.srdworld.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Element;
import com.velnelia.srdworld.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PVAddMoreMenu {
    private Activity activity;
    private Dialog dialog;
    private App_Enum.MenuType moreMenuType;
    private App_Interface.OnMoreMenuClickRawInterface onMoreMenuClickRawInterface;

    public PVAddMoreMenu(final Activity activity, App_Enum.MenuType moreMenuType, final App_Interface.OnMoreMenuClickRawInterface onMoreMenuClickRawInterface){
        this.activity = activity;
        this.moreMenuType = moreMenuType;
        this.onMoreMenuClickRawInterface = onMoreMenuClickRawInterface;

        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.setCancelable(true);
        // The window background is translucent black, so the screen behind the menu shows through
        // dimmed.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        // Android throws if a window feature is requested after content is set, so this call has
        // to stay before setContentView at the end of the constructor.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(activity).inflate(R.layout.pvaddmoremenu, null);
        LinearLayout loutMoreMenu = view.findViewById(R.id.loutMoreMenu);
        ImageView imgClose = view.findViewById(R.id.imgClose);

        imgClose.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
                dialog.dismiss();
            }});

        if(loutMoreMenu != null) loutMoreMenu.removeAllViews();

        List<Element> arrList = new ArrayList<>();
        // Switching on a null enum throws NullPointerException, so a null type is guarded here. It
        // yields an empty list, and no rows are added.
        if(moreMenuType != null) arrList.addAll(getArrMenuList(moreMenuType));
        if(arrList.size() > 0){
            for (int i = 0; i < arrList.size(); i++) {
                View viewRaw= LayoutInflater.from(activity).inflate(R.layout.raw_pvaddmoremenu, null);
                LinearLayout loutPVAddMoreMenuRaw = viewRaw.findViewById(R.id.loutPVAddMoreMenuRaw);
                ImageView imgRaw = viewRaw.findViewById(R.id.imgRaw);
                TextView txtTitle = viewRaw.findViewById(R.id.txtTitle);

                // Every space becomes a line break, so a two-word title is drawn on two lines.
                txtTitle.setText(arrList.get(i).getTitle().replaceAll(" ", "\n"));
                // The icon string is parsed as an integer resource id, and a non-numeric value
                // throws NumberFormatException. Every item built by getArrMenuList has an empty
                // icon string, so its row takes the else branch and shows no image.
                if(arrList.get(i).getImageIcon() != null && !arrList.get(i).getImageIcon().isEmpty())
                    Picasso.with(activity).load(Integer.parseInt(arrList.get(i).getImageIcon())).into(imgRaw);
                else imgRaw.setImageResource(0);
                // The action is stored on the row view as its tag and read back with a cast on
                // click, so the tag must stay an App_Enum.AddRemoveType.
                loutPVAddMoreMenuRaw.setTag(arrList.get(i).getAddRemoveType());
                loutPVAddMoreMenuRaw.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
                        // The menu closes before the callback runs, so the handler always sees the
                        // dialog already dismissed.
                        if(dialog != null) dialog.dismiss();
                        onMoreMenuClickRawInterface.onMenuItemClick((App_Enum.AddRemoveType) loutPVAddMoreMenuRaw.getTag());
                    }});

                loutMoreMenu.addView(viewRaw);
            }
        }

        dialog.setContentView(view);
        // Window attributes are applied after the content is set, so the dialog fills the screen
        // in both directions instead of wrapping its rows.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    //METHOD FOR SHOW MORE MENU SHOWING
    public void show(){
        if(dialog != null) dialog.show();
    }

    //METHOD FOR MORE MENU IS SHOWING OR NOT
    public boolean isShowing(){
        if(dialog != null) return dialog.isShowing();
        else return false;
    }

    //METHOD FOR DISMISS MORE MENU
    public void dismiss(){
        if(dialog != null) dialog.dismiss();
    }

    //METHOD FOR GENERATE MENU LIST
    private List<Element> getArrMenuList(App_Enum.MenuType moreMenuType){
        List<Element> arrList = new ArrayList<>();
        switch (moreMenuType){
            case RESULT:
                arrList.add(new Element(activity.getResources().getString(R.string.Buy_Now), "", App_Enum.AddRemoveType.BUY_NOW));
                arrList.add(new Element(activity.getResources().getString(R.string.Add_To_Cart), "", App_Enum.AddRemoveType.ADD_TO_CART));
                arrList.add(new Element(activity.getResources().getString(R.string.Clear_Selection), "", App_Enum.AddRemoveType.CLEAR_SELECTION));
                break;
            case CART:
                arrList.add(new Element(activity.getResources().getString(R.string.Remove_Cart), "", App_Enum.AddRemoveType.REMOVE_CART));
                arrList.add(new Element(activity.getResources().getString(R.string.Buy_Now), "", App_Enum.AddRemoveType.BUY_NOW));
                arrList.add(new Element(activity.getResources().getString(R.string.Clear_Selection), "", App_Enum.AddRemoveType.CLEAR_SELECTION));
                break;
        }
        return arrList;
    }
}
