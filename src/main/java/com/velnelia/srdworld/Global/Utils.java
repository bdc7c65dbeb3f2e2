/*
 * Collects stateless helpers used across screens: permission-gated calling and storage checks,
 * connectivity checks that recolor the status bar, empty-string tests and number formatting,
 * bitmap and Base64 conversion, browser and login navigation, building stock-id payloads from
 * selected rows, and routing a cart or export action to the matching dialog. Number formatting
 * builds on isEmpty and convertDouble, and the row helpers read STOCK_ID, BROWN, MILKY and TINGE
 * from ResponseModel.ROW. Instances hold no fields, so any number can be created freely.
 */
package com.velnelia.srdworld.Global;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Dialog.AddRemoveDialog;
import com.velnelia.srdworld.Dialog.ExportEmailPdfDialog;
import com.velnelia.srdworld.LoginActivity;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utils
{

    /*CALL_PHONE*/
    public void callPhone(Activity mActivity, String mMobileNo, int requestPermission)
    {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + mMobileNo));
        // Without the permission the call is not placed. The request is sent under the caller's
        // code, and the caller must invoke this again once the grant arrives.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    requestPermission);
        }
        else
        {
            mActivity.startActivity(callIntent);
        }
    }

    /*CHECK_NETWORK*/
    public boolean checkInternetConnection(final Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs an active network that reports both available and connected. On API 21 and up the
        // failure branch also paints the status bar red, besides showing the toast.
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            return true;
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.RED);
            }
            return false;
        }
    }

    /*GET_EDITTEXT*/
    public String getEdtVal(EditText edittextvalue) {
        return edittextvalue.getText().toString().trim();
    }

    /*EMPTY_VALIDATION*/
    public boolean isEmpty(String value) {
        // True for null, for the literal text "null" and for blank or whitespace-only strings, so
        // values that arrived as the word null count as missing.
        return (value == null || value.equals("null") || value.trim().equals("") || value.isEmpty());
    }

    /*EDITTEXT_EMPTY_VALIDATION*/
    public boolean isEmptyEdt(EditText edittextvalue,Boolean requestFocus) {
        boolean isEmpty = isEmpty(edittextvalue.getText().toString());
        if(requestFocus && isEmpty)
        {
            edittextvalue.requestFocus();
        }

        return isEmpty;
    }

    /*TWO_POINT_FORMATTER*/
    public String getTwoPointDecimalFormatted(String value)
    {
        String newValue = "";
        if(!isEmpty(value))
        {
            // Empty input returns "", not "0.00"; for example "3.14159" becomes "3.14".
            // String.format uses the device default locale, so the decimal separator can differ
            // from getDecimalFormatted, which is fixed to US.
            newValue = String.format("%.2f", Double.parseDouble(value));
        }
        return newValue;
    }

    /*DECIMAL_FORMATTER*/
    public String getDecimalFormatted(String value)
    {
        // value must be non-null, and non-numeric text throws NumberFormatException from
        // parseDouble; an empty string returns "0.00" without parsing.
        String newValue = "0.00";
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        // Zero is handled apart. Only the listed spellings are caught.
        if(value.equals("0") || value.equals("-0") || value.equals("0.0") || value.equals("-0.0") || value.equals("0.00") || value.equals("-0.00"))
        {
            df.applyPattern("0.00");
        }
        else
        {
            // With several grouping separators DecimalFormat uses the last interval, so this
            // groups by three: "1234567.5" becomes "1,234,567.50".
            df.applyPattern("#,##,##0.00");
        }
        if(value.length() != 0)
            newValue = df.format(Double.parseDouble(value));
        return newValue;
    }

    public String getSelectedDataValue(String key, Map<String, String> data)
    {
        String newValue = "";
        if (data != null && data.size() != 0)
        {
            // A key present with a null value returns null, while a missing key or a null or empty
            // map returns "".
            if (data.containsKey(key))
                newValue = data.get(key);
        }
        return newValue;
    }
    /*IS_EMPTY_VALUE_OR_NOT_CHECK*/
    public String getFormattedValOrDash(String value,App_Enum.FormatterType formatterType,String unit)
    {
        // Missing values show as "-" with no unit. Otherwise the value is formatted and the unit
        // is appended after a space, so "1.5" with TWOPOINT and "ct" gives "1.50 ct".
        String newValue = "-";
        if(!isEmpty(value))
        {
            switch (formatterType)
            {
                case NONE: {
                    newValue = "" + value+" "+unit;;
                    break;
                }
                case TWOPOINT: {
                    newValue = "" + getTwoPointDecimalFormatted(value)+" "+unit;
                    break;
                }
                case DECIMAL: {
                    newValue = "" + getDecimalFormatted(value)+" "+unit;
                    break;
                }
                default: {
                    newValue = "" + " " + unit;
                    break;
                }
            }
        }
        return newValue;
    }

    public void moveToLoginPage(Activity mActivity)
    {
        Intent loginIntent = new Intent(mActivity, LoginActivity.class);
        // Clearing the task leaves the login screen as the only activity, so back cannot return to
        // earlier screens.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(loginIntent);
        mActivity.finish();
    }

    public static String getURLExtension(String url)
    {
        // MimeTypeMap returns an empty string when the URL has no recognizable extension.
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    /*Bitmap to Base64 String*/
    public String getBitmapToBase64(Bitmap bitmap){
        String encoded= "";
        try {
            if(bitmap!=null){
                ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                // The bitmap is shrunk to at most 100 pixels on its longer side before encoding.
                // PNG is lossless, so the 80 quality hint has no effect. Any failure yields "".
                bitmap = getResizedBitmap(bitmap, 100);
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOS);
                encoded = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encoded;
    }

    public double convertDouble(String num) {
        // Blank or "null" text becomes 0.0. Other non-numeric text throws NumberFormatException to
        // the caller, which SummaryCalculation catches per row.
        return isEmpty(num) ? 0.00 : Double.parseDouble(num);
    }

    private  Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Keeps the aspect ratio and fits the longer side to maxSize: 400x200 gives ratio 2, so
        // 100x50. A square takes the else branch and becomes maxSize on both sides, and smaller
        // images are scaled up.
        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    //IS_WRITE_STORAGE_PERMISSION_GRANTED
    public boolean isWriteStoragePermissionGranted(Activity mActivity)
    {
        boolean flag = false;
        // Below API 23 there are no runtime grants, so the result is true. Otherwise a missing
        // grant triggers a request under code 101 and returns false, leaving the outcome to the
        // activity's permission callback.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
            {
                flag = true;
            }else
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
        else
        {
            flag = true;
        }

        return flag;
    }

    private Bitmap getBase64ToBitmap(String strBase64)
    {
        Bitmap decodedBitmap = null;
        try
        {
            byte[] decodedBytes = Base64.decode(strBase64, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that aren't an image, while malformed Base64
            // throws into the catch; both cases give null.
            decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        Log.i("Alex Bitmap : ", decodedBitmap+"");
        return decodedBitmap;
    }

    public void loadProfilePic(Activity mActivity, ImageView ivProfile,AppApplication application) {
        // Load Deafult Image Init
        if(!isEmpty(application.L_ProfilePicMob))
        {
            // A URL that fails to load falls back to the same default user icon used when no URL
            // is set.
            Picasso.with(mActivity).load(application.L_ProfilePicMob).error(R.drawable.icn_nav_user).into(ivProfile);
        }
        else
        {
            Picasso.with(mActivity).load(R.drawable.icn_nav_user).into(ivProfile);
        }

    }

    public void openDefaultBrowser(Activity mActivity,String strUrl)
    {
        if (!strUrl.startsWith("http:") && !strUrl.startsWith("https:")) {
            strUrl = "http://" + strUrl;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(strUrl)));
        } catch (Exception e) {
            Toast.makeText(mActivity, "Browser not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isSkypeClientInstalled(Context myContext) {
        PackageManager myPackageMgr = myContext.getPackageManager();
        try {
            // Looks up the fixed package name. NameNotFoundException means it is not installed,
            // and false is returned.
            myPackageMgr.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return (false);
        }
        return (true);
    }
    public String getSelectedStoneXML(List<ResponseModel.ROW> mSelectedData,App_Enum.AddRemoveType mAddRemoveType)
    {
        String strStockId = "";
        String selectedStoneXML = "";

        if(mSelectedData != null && mSelectedData.size() > 0)
        {
            for(int i=0; i< mSelectedData.size() ; i++)
            {
                // Each row becomes one Stock element. Ids 11 and 12 give
                // <DocumentElement><Stock><StockID>11</StockID></Stock><Stock><StockID>12</StockID></Stock></DocumentElement>,
                // and an empty or null list gives "".
                strStockId = strStockId +"<Stock><StockID>"+mSelectedData.get(i).STOCK_ID+"</StockID></Stock>";
            }
        }

        if(!isEmpty(strStockId))
        {
            selectedStoneXML="<DocumentElement>"+strStockId+"</DocumentElement>";
        }
        return selectedStoneXML;
    }

    public String getSelectedStoneID(List<ResponseModel.ROW> mSelectedData,App_Enum.AddRemoveType mAddRemoveType)
    {
        String strStockId = "";
        String selectedStoneID = "";

        if(mSelectedData != null && mSelectedData.size() > 0)
        {
            for(int i=0; i< mSelectedData.size() ; i++)
            {
                strStockId = strStockId +","+mSelectedData.get(i).STOCK_ID;
            }
        }

        if(!isEmpty(strStockId))
        {
            // Every id is prefixed with a comma, so the first character is dropped: ids 11 and 12
            // build ",11,12" and return "11,12".
            selectedStoneID = strStockId.substring(1);
        }

        return selectedStoneID;
    }

    // BGM only when brown, milky and tinge are all present and non-zero
    public String getBGM(Activity mActivity,ResponseModel.ROW rawObject)
    {
        String newVal = "";
        // Codes are upper-cased and trimmed before comparing, so " b0 " counts as zero. The
        // returned text comes from string resources and follows the app's locale.
        if(!isEmpty(rawObject.BROWN) && !rawObject.BROWN.toUpperCase().trim().equals("B0")
                && !isEmpty(rawObject.MILKY) && !rawObject.MILKY.toUpperCase().trim().equals("M0")
                && !isEmpty(rawObject.TINGE) && !rawObject.TINGE.toUpperCase().trim().equals("OT0"))
        {
            newVal =  mActivity.getResources().getString(R.string.BGM);
        }
        else
        {
            newVal =  mActivity.getResources().getString(R.string.None);
        }

        return newVal;
    }
    /*ADD_REMOVE VALIDATION*/
    public void addRemoveValidation(Activity mActivity, List<ResponseModel.ROW> mSelectedData, App_Enum.AddRemoveType mAddRemoveType, AppApplication application, App_Interface.OnAddDeleteInterface addDeleteInterface)
    {
        // Excel exports open regardless of the selection
        if (mAddRemoveType == App_Enum.AddRemoveType.EXPORT_EXCEL)
        {
            // The dialog receives the full application.mapSelectedData alongside the rows, and
            // addDeleteInterface is handed on unchanged.
            new ExportEmailPdfDialog(mActivity,mSelectedData,application.mapSelectedData,App_Enum.ExportType.EXPORTEXCEL,"false",addDeleteInterface);
            return;
        }
        if (mAddRemoveType == App_Enum.AddRemoveType.EXPORT_EXCEL_DETAIL)
        {
            new ExportEmailPdfDialog(mActivity,mSelectedData,application.mapSelectedData,App_Enum.ExportType.EXPORTEXCEL_DETAIL,"false",addDeleteInterface);
            return;
        }

        String strMsg = "";
        // An empty selection only produces a toast: BUY_NOW gets the place-order message and every
        // other type gets the stone message.
        if((mSelectedData == null || mSelectedData.size() == 0))
        {
            switch (mAddRemoveType)
            {
                case BUY_NOW:
                {
                    strMsg = mActivity.getResources().getString(R.string.Msg_Raw_Place_Order);
                    break;
                }

                default:
                {
                    strMsg = mActivity.getResources().getString(R.string.Msg_Raw_Stone);
                }

            }
        }
        else
        {
            // With a selection, add, buy and remove open AddRemoveDialog, which reports through
            // addDeleteInterface. Other types such as SHARE or CLEAR_SELECTION leave strMsg empty
            // and do nothing here.
            switch (mAddRemoveType)
            {
                case ADD_TO_CART:
                case BUY_NOW:
                case REMOVE_CART:
                {
                    new AddRemoveDialog(mActivity,mSelectedData,mAddRemoveType,addDeleteInterface);

                    return;
                }

                case EXPORT_EXCEL:
                {
                    new ExportEmailPdfDialog(mActivity,mSelectedData,application.mapSelectedData,App_Enum.ExportType.EXPORTEXCEL,"false",addDeleteInterface);
                    return;
                }

            }
        }

        if(!isEmpty(strMsg))
        {
            Toast.makeText(mActivity,strMsg,Toast.LENGTH_SHORT).show();
        }
    }

}
