/*
 * Describes the login reply for Gson: a "ZMESSAGE" status object and a "TABLE" whose "ROW" array
 * carries account records with ledger, company, billing and shipping address, contact and
 * credential fields. Both top-level objects and every row field start non-null, so missing keys
 * leave usable defaults. DashboardSummaryResponseModel and ResponseModel differ here, because
 * their top-level fields start null.
 */
package com.velnelia.srdworld.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoginResponseModel {

    /**
     * This object is created eagerly, so zMESSAGE is non-null even if the reply lacks "ZMESSAGE".
     * Its three fields have no defaults, though, and stay null unless the reply sends them.
     */
    @Expose
    @SerializedName("ZMESSAGE")
    public LoginResponseModel.ZMESSAGE zMESSAGE = new ZMESSAGE();

    /**
     * The TABLE and its list are both created eagerly, so an absent "TABLE" or "ROW" gives zero
     * rows instead of null. Calling get(0) on that empty list still throws.
     */
    @Expose
    @SerializedName("TABLE")
    public LoginResponseModel.TABLE tABLE = new TABLE();

    public class TABLE {
        @Expose
        @SerializedName("ROW")
        public List<LoginResponseModel.ROW> rOW = new ArrayList<>();
    }

    public class ROW {

        /**
         * Every row field defaults to "". A key sent with an explicit JSON null still replaces the
         * default with null, because Gson sets null on non-primitive fields.
         */
        @Expose
        @SerializedName("LedgerCode")
        public String LedgerCode = "";

        @Expose
        @SerializedName("Ledger_ID")
        public String Ledger_ID = "";

        @Expose
        @SerializedName("LedgerName")
        public String LedgerName = "";

        @Expose
        @SerializedName("LedgerName1")
        public String LedgerName1 = "";

        @Expose
        @SerializedName("CompanyName")
        public String CompanyName = "";

        @Expose
        @SerializedName("ContactPer")
        public String ContactPer = "";

        @Expose
        @SerializedName("BillingAddress1")
        public String BillingAddress1 = "";

        @Expose
        @SerializedName("BillingAddress2")
        public String BillingAddress2 = "";

        @Expose
        @SerializedName("BillingAddress3")
        public String BillingAddress3 = "";

        @Expose
        @SerializedName("BillingState")
        public String BillingState = "";

        @Expose
        @SerializedName("BillingCity")
        public String BillingCity = "";

        @Expose
        @SerializedName("BillingCountry_ID")
        public String BillingCountry_ID = "";

        @Expose
        @SerializedName("ProfilePicMob")
        public String ProfilePicMob = "";

        @Expose
        @SerializedName("ShippingAddress1")
        public String ShippingAddress1 = "";

        @Expose
        @SerializedName("ShippingAddress2")
        public String ShippingAddress2 = "";

        @Expose
        @SerializedName("ShippingAddress3")
        public String ShippingAddress3 = "";

        @Expose
        @SerializedName("ShippingState")
        public String ShippingState = "";

        @Expose
        @SerializedName("ShippingCountry_ID")
        public String ShippingCountry_ID = "";

        @Expose
        @SerializedName("Token")
        public String Token = "";

        @Expose
        @SerializedName("Username")
        public String Username = "";

        @Expose
        @SerializedName("Password")
        public String Password = "";

        @Expose
        @SerializedName("EmailID")
        public String EmailID = "";

        @Expose
        @SerializedName("SkypeID")
        public String SkypeID = "";

        @Expose
        @SerializedName("MobileNo1")
        public String MobileNo1 = "";

        @Expose
        @SerializedName("MobileNo2")
        public String MobileNo2 = "";

        @Expose
        @SerializedName("QQID")
        public String QQID = "";

        @Expose
        @SerializedName("LandlineNo")
        public String LandlineNo = "";

    }

    /**
     * The field order differs from DashboardSummaryResponseModel.ZMESSAGE, but Gson matches fields
     * by serialized name, so the order has no effect.
     */
    public class ZMESSAGE {
        @Expose
        @SerializedName("ErrorCode")
        public String errorCode;
        @Expose
        @SerializedName("ErrorMessage")
        public String errorMessage;
        @Expose
        @SerializedName("AlertTypeCode")
        public String alertTypeCode;
    }

}
