/*
 * Holds app-wide mutable state on the Application object, which activities reach by casting
 * getApplication(), as DiamondDetailActivity does before handing it to its footer validation. The
 * fields are public and unsynchronized, so any screen can read or overwrite them. The L_ strings
 * mostly start empty, and each P_ string starts equal to its own name.
 */
package com.velnelia.srdworld;

import android.app.Application;

import com.velnelia.srdworld.Model.ResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppApplication extends Application {

    public String Source = "Android";


    public String L_UDID = "123";
    public String L_IPAddress = "192.168.1.110";
    public String L_Token = "";
    public String L_LedgerCode = "";
    public String L_Ledger_ID = "";
    public String L_LedgerName = "";
    public String L_LedgerName1 = "";
    public String L_CompanyName = "";
    public String L_ContactPer = "";
    public String L_Username = "";
    public String L_Password = "";
    public String L_EmailID = "";
    public String L_SkypeID = "";
    public String L_MobileNo1 = "";
    public String L_MobileNo2 = "";
    public String L_LandlineNo = "";
    public String L_QQID = "";
    public String L_BillingAddress1 = "";
    public String L_BillingAddress2 = "";
    public String L_BillingAddress3 = "";
    public String L_BillingState = "";
    public String L_BillingCity = "";
    public String L_BillingCountry_ID = "";
    public String L_ProfilePicMob = "";
    public String strOrderID = "";
    public String strOrderNO = "";
    public String P_SavedSearchName = "SavedSearchName";
    public String P_Searchxml = "Searchxml";
    public String P_RecentSearchId = "RecentSearchId";
    public String P_OrderMemoNo = "OrderMemoNo";
    public String P_FromDate = "FromDate";
    public String P_ToDate = "ToDate";



    /**
     * A list of ResponseModel.ROW items that lives as long as the Application object; it starts
     * empty, and nothing here fills or clears it.
     */
    public List<ResponseModel.ROW> arrSortingList = new ArrayList<>();

    /**
     * Two string-to-string maps shared the same way as the list; each starts empty.
     */
    public HashMap<String, String> mapSelectedData = new HashMap<>();
    public HashMap<String, String> mapSavedRecentData = new HashMap<>();

}
