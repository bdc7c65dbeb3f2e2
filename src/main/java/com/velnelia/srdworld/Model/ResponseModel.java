/*
 * Shared Gson model for list-style replies: a "TABLE" object holding a "ROW" array and a "ROW1"
 * paging block, plus a "ZMESSAGE" status object. ROW is one wide record whose fields cover many
 * kinds of reply, such as settings and parameter lists, stock details, cart and memo totals, saved
 * searches and orders. Each reply fills only the keys it sends, and the rest keep "". ROW1 reports
 * record and page counts as Strings, which need parsing before any arithmetic. ROW is the only
 * static, Serializable class here, so a row can be passed on through Java serialization on its
 * own.
 */
package com.velnelia.srdworld.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseModel {

    /**
     * With no initializer, a reply without "TABLE" leaves this null, and the eagerly built ROW
     * list and ROW1 inside it never exist. Check tABLE before anything below it.
     */
    @Expose
    @SerializedName("TABLE")
    public TABLE tABLE;

    public class TABLE {
        @Expose
        @SerializedName("ROW")
        public List<ROW> rOW = new ArrayList<>();

        /**
         * This is created eagerly, so rOW1 is non-null when "ROW1" is absent, with all three
         * counts as "".
         */
        @Expose
        @SerializedName("ROW1")
        public ROW1 rOW1 = new ROW1();
    }

    /**
     * Nothing here relates the three values to each other. A caller that runs Integer.parseInt on
     * a "" default gets a NumberFormatException.
     */
    public class ROW1 {
        @Expose
        @SerializedName("TOTAL_RECORD")
        public String TOTAL_RECORD = "";

        @Expose
        @SerializedName("TOTAL_PAGE")
        public String TOTAL_PAGE = "";

        @Expose
        @SerializedName("PAGESIZE")
        public String PAGESIZE = "";
    }

    /**
     * Unlike the other nested classes, ROW is static and Serializable, so it needs no enclosing
     * ResponseModel. Because every field it holds is a String, Java serialization can write it.
     */
    public static class ROW implements Serializable {
        public String TITLE = "";
        public String VALUE = "";
        /**
         * The keys from here to ImagePath must match the JSON names exactly, including mixed case
         * such as "SettingValueChinese" and "ParameterValue_Id", because Gson name matching is
         * case-sensitive.
         */
        @SerializedName("CNT")
        public String CNT = "";
        @SerializedName("TYPE")
        public String TYPE = "";
        @SerializedName("SettingValue")
        public String SettingValue = "";
        @SerializedName("SettingValueChinese")
        public String SettingValueChinese = "";
        @SerializedName("ParameterValue_Id")
        public String ParameterValue_Id = "";
        @SerializedName("ParameterValue_Code")
        public String ParameterValue_Code = "";
        @SerializedName("ParameterType")
        public String ParameterType = "";
        @SerializedName("SequenceNo")
        public String SequenceNo = "";
        @SerializedName("ImagePath")
        public String ImagePath = "";
        public String FromSize = "";
        public String ToSize = "";


        @Expose
        @SerializedName("SHAPEIMG")
        public String SHAPEIMG = "";

        /**
         * Several Java names differ in case from their keys, such as rNO, wEBSTATUS, sEARCH_ID and
         * oRDER_ID. Code must use the Java names, while the JSON must use the upper-case keys.
         */
        @Expose
        @SerializedName("RNO")
        public String rNO = "";

        @Expose
        @SerializedName("STOCK_ID")
        public String STOCK_ID = "";

        @Expose
        @SerializedName("GOODSNO")
        public String GOODSNO = "";

        @Expose
        @SerializedName("WEBSTATUS")
        public String wEBSTATUS = "";

        /**
         * Grading, measurement and pricing values such as CARAT, DISCOUNT and RAPPRICE are
         * Strings, so sorting or summing them needs parsing first. The "" default fails
         * Double.parseDouble.
         */
        @Expose
        @SerializedName("SHAPE")
        public String SHAPE = "";
        @Expose
        @SerializedName("CARAT")
        public String CARAT = "";
        @Expose
        @SerializedName("COLOR")
        public String COLOR = "";
        @Expose
        @SerializedName("CLARITY")
        public String CLARITY = "";
        @Expose
        @SerializedName("SIZE")
        public String SIZE = "";
        @Expose
        @SerializedName("CUT")
        public String CUT = "";
        @Expose
        @SerializedName("POLISH")
        public String POLISH = "";
        @Expose
        @SerializedName("SYMMETRY")
        public String SYMMETRY = "";
        @Expose
        @SerializedName("FLUORESCENCE")
        public String FLUORESCENCE = "";
        @Expose
        @SerializedName("MILKY")
        public String MILKY = "";
        @Expose
        @SerializedName("BROWN")
        public String BROWN = "";
        @Expose
        @SerializedName("EYECLEAN")
        public String EYECLEAN = "";
        @Expose
        @SerializedName("GREEN")
        public String GREEN = "";
        @Expose
        @SerializedName("TINGE")
        public String TINGE = "";
        @Expose
        @SerializedName("MEASUREMENT")
        public String MEASUREMENT = "";
        @Expose
        @SerializedName("LAB")
        public String LAB = "";
        @Expose
        @SerializedName("CERTNO")
        public String CERTNO = "";
        /**
         * URL fields hold the raw Strings with no validation, and an absent key leaves "" rather
         * than null.
         */
        @Expose
        @SerializedName("CERTURL")
        public String CERTURL = "";
        @Expose
        @SerializedName("DOWNLOADVIDEOURL")
        public String DOWNLOADVIDEOURL = "";
        @Expose
        @SerializedName("VERIFYLINK")
        public String VERIFYLINK = "";
        @Expose
        @SerializedName("DISCOUNT")
        public String DISCOUNT = "";
        @Expose
        @SerializedName("DEPTHPER")
        public String DEPTHPER = "";
        @Expose
        @SerializedName("TABLEPER")
        public String TABLEPER = "";
        @Expose
        @SerializedName("RAPPRICE")
        public String RAPPRICE = "";
        @Expose
        @SerializedName("RAPVAL")
        public String RAPVAL = "";
        @Expose
        @SerializedName("PRICEPERCRT")
        public String PRICEPERCRT = "";
        @Expose
        @SerializedName("AMOUNT")
        public String AMOUNT = "";
        @Expose
        @SerializedName("MEMAMOUNT")
        public String MEMAMOUNT = "";
        @Expose
        @SerializedName("MEMDISCOUNT")
        public String MEMDISCOUNT = "";
        @Expose
        @SerializedName("MEMPRICEPERCRT")
        public String MEMPRICEPERCRT = "";
        @Expose
        @SerializedName("LOCATION")
        public String LOCATION = "";
        @Expose
        @SerializedName("CRANGLE")
        public String CRANGLE = "";
        @Expose
        @SerializedName("CRHEIGHT")
        public String CRHEIGHT = "";
        @Expose
        @SerializedName("PAVANGLE")
        public String PAVANGLE = "";
        @Expose
        @SerializedName("PAVHEIGHT")
        public String PAVHEIGHT = "";
        @Expose
        @SerializedName("GIRDLEPER")
        public String GIRDLEPER = "";
        @Expose
        @SerializedName("GIRDLEDESC")
        public String GIRDLEDESC = "";
        @Expose
        @SerializedName("KEYTOSYMBOL")
        public String KEYTOSYMBOL = "";
        @Expose
        @SerializedName("COMMENT")
        public String COMMENT = "";
        @Expose
        @SerializedName("STATUS")
        public String STATUS = "";
        /**
         * Cart, order and memo fields share this class with the stock fields. An unset field reads
         * "" and cannot be told apart from an empty string the reply actually sent.
         */
        @Expose
        @SerializedName("CARTDATE")
        public String CARTDATE = "";
        @Expose
        @SerializedName("ORDERAMOUNT")
        public String ORDERAMOUNT = "";
        @Expose
        @SerializedName("ORDERDISCOUNT")
        public String ORDERDISCOUNT = "";
        @Expose
        @SerializedName("ORDERPRICEPERCRT")
        public String ORDERPRICEPERCRT = "";
        @Expose
        @SerializedName("RMBAMOUNT")
        public String RMBAMOUNT = "";
        @Expose
        @SerializedName("Filepath")
        public String Filepath = "";
        @Expose
        @SerializedName("IMAGEURL")
        public String IMAGEURL = "";
        @Expose
        @SerializedName("VIDEOURL")
        public String VIDEOURL = "";
        @Expose
        @SerializedName("BGM")
        public String BGM = "";
        @Expose
        @SerializedName("MEMONO")
        public String MEMONO = "";
        @Expose
        @SerializedName("MEMO_ID")
        public String MEMO_ID = "";
        @Expose
        @SerializedName("MEMODATE")
        public String MEMODATE = "";
        /**
         * TOTALPCS and TOTALCARAT are separate from tOTAL_STONES and tOTAL_CARATS further down.
         * They bind to different keys and nothing copies one into the other.
         */
        @Expose
        @SerializedName("TOTALPCS")
        public String TOTALPCS = "";
        @Expose
        @SerializedName("TOTALCARAT")
        public String TOTALCARAT = "";
        @Expose
        @SerializedName("GROSSAMOUNT")
        public String GROSSAMOUNT = "";
        @Expose
        @SerializedName("NETAMOUNT")
        public String NETAMOUNT = "";
        @Expose
        @SerializedName("DISCOUNTAMOUNT")
        public String DISCOUNTAMOUNT = "";
        @Expose
        @SerializedName("INSURANCEAMOUNT")
        public String INSURANCEAMOUNT = "";
        @Expose
        @SerializedName("SHIPPINGAMOUNT")
        public String SHIPPINGAMOUNT = "";
        @Expose
        @SerializedName("GSTAMOUNT")
        public String GSTAMOUNT = "";
        @Expose
        @SerializedName("ExcRate")
        public String ExcRate = "";
        @Expose
        @SerializedName("Country_ID")
        public String Country_ID = "";
        @Expose
        @SerializedName("CountryName")
        public String CountryName = "";

        /**
         * The saved-search fields, including SEARCH_QUERY and SEARCH_XML, hold the raw strings as
         * sent, without parsing.
         */
        @Expose
        @SerializedName("SEARCH_ID")
        public String sEARCH_ID = "";
        @Expose
        @SerializedName("Saved_Search_Name")
        public String saved_Search_Name = "";
        @Expose
        @SerializedName("SEARCH_QUERY")
        public String sEARCH_QUERY = "";
        @Expose
        @SerializedName("Source")
        public String source = "";
        @Expose
        @SerializedName("EntryDate")
        public String entryDate = "";
        @Expose
        @SerializedName("EntryTime")
        public String entryTime = "";
        @Expose
        @SerializedName("TotalStone")
        public String totalStone = "";

        @Expose
        @SerializedName("SEARCH_XML")
        public String sEARCH_XML = "";
        @Expose
        @SerializedName("ROWNUMBER")
        public String rOWNUMBER = "";

        @Expose
        @SerializedName("User_ID")
        public String user_ID = "";

        @Expose
        @SerializedName("ORDER_ID")
        public String oRDER_ID = "";

        @Expose
        @SerializedName("ORDER_NO")
        public String oRDER_NO = "";

        @Expose
        @SerializedName("ORDER_DATE")
        public String oRDER_DATE = "";

        @Expose
        @SerializedName("TOTAL_STONES")
        public String tOTAL_STONES = "";

        @Expose
        @SerializedName("TOTAL_CARATS")
        public String tOTAL_CARATS = "";

        /**
         * tOTAL_AMOUNT binds to "TOTAL_AMOUNT" while AMOUNT above binds to "AMOUNT", so one row
         * holds both when a reply sends both keys.
         */
        @Expose
        @SerializedName("TOTAL_AMOUNT")
        public String tOTAL_AMOUNT = "";

        @Expose
        @SerializedName("NOTE")
        public String nOTE = "";

    }

    /**
     * With no initializer, zMESSAGE is null when the reply omits "ZMESSAGE". Its three fields also
     * default to null, unlike ROW's "" fields.
     */
    @Expose
    @SerializedName("ZMESSAGE")
    public ZMESSAGE zMESSAGE;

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
