/*
 * Maps a JSON reply for Gson: a "TABLE" object whose "ROW" array holds one totals record per type,
 * plus a "ZMESSAGE" object carrying an error code, alert type and message.
 */
package com.velnelia.srdworld.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DashboardSummaryResponseModel {

    /**
     * With no initializer this stays null when the reply has no "TABLE" key, so check it before
     * reading rOW.
     */
    @Expose
    @SerializedName("TABLE")
    public TABLE tABLE;

    public class TABLE {
        @Expose
        @SerializedName("ROW")
        public List<ROW> rOW = new ArrayList<>();


    }


    public class ROW {

        /**
         * Counts and amounts arrive as Strings and need parsing before any arithmetic; a key left
         * out of the reply leaves its field null rather than "".
         */
        @Expose
        @SerializedName("TYPE")
        public String tYPE;
        @Expose
        @SerializedName("TOTALPCS")
        public String tOTALPCS;

        @Expose
        @SerializedName("TOTALCARAT")
        public String tOTALCARAT;
        @Expose
        @SerializedName("TOTALAMOUNT")
        public String tOTALAMOUNT;
    }
    @Expose
    @SerializedName("ZMESSAGE")
    public ZMESSAGE zMESSAGE;
    public class ZMESSAGE {

        @Expose
        @SerializedName("ErrorCode")
        public String errorCode;
        @Expose
        @SerializedName("AlertTypeCode")
        public String alertTypeCode;
        @Expose
        @SerializedName("ErrorMessage")
        public String errorMessage;
    }

}
