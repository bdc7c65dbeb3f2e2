/*
 * Declares the Retrofit service contract for the app's backend, where each method maps one
 * relative endpoint path to a Call typed by its response model. Callers get an implementation
 * through ApiClient.getClient().create(ApiInterface.class) and then enqueue the returned Call, as
 * the Api* wrapper classes do. Most endpoints are GET requests whose arguments travel as URL query
 * parameters. Login, ChangePassword and Registration are form-encoded POSTs whose fields go in the
 * request body. Every method carries the Query_Header content type, and every argument is a
 * String, including numeric ones such as StartIndex.
 */
package com.velnelia.srdworld.WebService;

import com.velnelia.srdworld.Model.LoginResponseModel;
import com.velnelia.srdworld.Model.ResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    public static final String strMethodName = "";

    public static final String Json_Header = "Content-Type: application/json;charset=UTF-8";
    /**
     * Annotation arguments must be compile-time constants, which is why the header strings are
     * static final fields. This one declares form-urlencoded content and is the header every
     * endpoint below uses.
     */
    public static final String Query_Header = "Content-Type: application/x-www-form-urlencoded";

    /**
     * Endpoint paths are relative, so they resolve against the base URL configured in ApiClient. A
     * leading slash would instead replace the path part of that base URL.
     */
    @Headers(Query_Header)
    @GET("GetCountry")
    Call<ResponseModel> GetCountry();

    @Headers(Query_Header)
    @FormUrlEncoded
    @POST("Login")
    Call<LoginResponseModel> Login(@Field("Username") String Username,
                                   @Field("Password") String Password,
                                   @Field("IPAddress") String IPAddress,
                                   @Field("UDID") String UDID,
                                   @Field("Source") String Source);

    /**
     * UserID and Token identify the signed-in user on the authenticated endpoints. ApiMyPurchase,
     * for instance, fills them from AppApplication's L_Ledger_ID and L_Token.
     */
    @Headers(Query_Header)
    @GET("GetDashboardSummery")
    Call<ResponseModel> GetDashboardSummery(@Query("UserID") String UserID,
                                            @Query("Token") String Token);

    @Headers(Query_Header)
    @GET("GetDashboardCount")
    Call<ResponseModel> GetDashboardCount(@Query("UserID") String UserID,
                                          @Query("Token") String Token);

    /**
     * The Java method SearchDiamond maps to the server path SearchDiamondV2, so renaming the
     * method does not change the endpoint. Searchxml is sent as a single query value that Retrofit
     * percent-encodes, and StartIndex is the paging offset.
     */
    @Headers(Query_Header)
    @GET("SearchDiamondV2")
    Call<ResponseModel> SearchDiamond(@Query("UserID") String UserID,
                                      @Query("Token") String Token,
                                      @Query("StartIndex") String StartIndex,
                                      @Query("IPAddress") String IPAddress,
                                      @Query("Searchxml") String Searchxml,
                                      @Query("Source") String Source,
                                      @Query("Sort") String Sort);

    /**
     * Same query shape as SearchDiamond minus the Sort parameter, sent to the SearchDiamondParcel
     * path.
     */
    @Headers(Query_Header)
    @GET("SearchDiamondParcel")
    Call<ResponseModel> SearchDiamondParcel(@Query("UserID") String UserID,
                                            @Query("Token") String Token,
                                            @Query("StartIndex") String StartIndex,
                                            @Query("IPAddress") String IPAddress,
                                            @Query("Searchxml") String Searchxml,
                                            @Query("Source") String Source);

    /**
     * Like GetCountry, this takes no arguments and sends a bare GET to its path.
     */
    @Headers(Query_Header)
    @GET("GetSearchParameter")
    Call<ResponseModel> GetSearchParameter();

    /**
     * Stone selections go out as one StoneIdXml string. AddToCart also sends IPAddress and Source,
     * which RemoveCart does not take.
     */
    @Headers(Query_Header)
    @GET("AddToCart")
    Call<ResponseModel> AddToCart(@Query("UserID") String UserID, @Query("StoneIdXml") String StoneIdXml,
                                  @Query("IPAddress") String IPAddress, @Query("Source") String Source,
                                  @Query("Token") String Token);

    @Headers(Query_Header)
    @GET("RemoveCart")
    Call<ResponseModel> RemoveCart(@Query("UserID") String UserID, @Query("StoneIdXml") String StoneIdXml,
                                   @Query("Token") String Token);

    @Headers(Query_Header)
    @GET("ViewCart")
    Call<ResponseModel> ViewCart(@Query("UserID") String UserID,
                                 @Query("Token") String Token,
                                 @Query("StartIndex") String StartIndex,
                                 @Query("Source") String Source);

    /**
     * Takes the same selection fields as AddToCart plus a free-text Remark.
     */
    @Headers(Query_Header)
    @GET("BuyNow")
    Call<ResponseModel> BuyNow(@Query("UserID") String UserID, @Query("StoneIdXml") String StoneIdXml,
                               @Query("IPAddress") String IPAddress, @Query("Source") String Source,
                               @Query("Token") String Token, @Query("Remark") String Remark);

    /**
     * MyPurchase and MyMemo share one parameter list, which lets ApiMyPurchase choose between them
     * with a switch and the same filter values.
     */
    @Headers(Query_Header)
    @GET("MyPurchase")
    Call<ResponseModel> MyPurchase(@Query("UserID") String UserID,
                                   @Query("Token") String Token,
                                   @Query("StartIndex") String StartIndex,
                                   @Query("OrderNo") String OrderNo,
                                   @Query("FromDate") String FromDate,
                                   @Query("ToDate") String ToDate);


    /**
     * Argument order differs from MyPurchase: StartIndex comes before Token here, so positional
     * calls must not be copied across. Retrofit leaves out any query parameter whose value is
     * null, so unused range filters can be passed as null to keep them out of the URL.
     */
    @Headers(Query_Header)
    @GET("MyPurchaseV1")
    Call<ResponseModel> MyPurchaseV1(@Query("UserID") String UserID,
                                     @Query("StartIndex") String StartIndex,
                                     @Query("Token") String Token,
                                     @Query("OrderNo") String OrderNo,
                                     @Query("StoneIDList") String StoneIDList,
                                     @Query("CertificateNo") String CertificateNo,
                                     @Query("TotalStonesFrom") String TotalStonesFrom,
                                     @Query("TotalStonesTo") String TotalStonesTo,
                                     @Query("OrderDateFrom") String OrderDateFrom,
                                     @Query("OrderDateTo") String OrderDateTo,
                                     @Query("TotalCaratsFrom") String TotalCaratsFrom,
                                     @Query("TotalCaratsTo") String TotalCaratsTo,
                                     @Query("TotalAmountFrom") String TotalAmountFrom,
                                     @Query("TotalAmountTo") String TotalAmountTo,
                                     @Query("NotificationId") String NotificationId);

    /**
     * The detail calls, this one and MyMemoDetail, take only the order or memo ID and a
     * StartIndex, with no UserID or Token.
     */
    @Headers(Query_Header)
    @GET("MyPurchaseDetail")
    Call<ResponseModel> MyPurchaseDetail(@Query("OrderID") String OrderID,
                                         @Query("StartIndex") String StartIndex);

    @Headers(Query_Header)
    @GET("ExportExcel")
    Call<ResponseModel> ExportExcel(@Query("UserID") String UserID,
                                    @Query("Token") String Token,
                                    @Query("Searchxml") String Searchxml,
                                    @Query("Selectedxml") String Selectedxml,
                                    @Query("PageType") String PageType,
                                    @Query("Source") String Source);

    @Headers(Query_Header)
    @GET("MyMemo")
    Call<ResponseModel> MyMemo(@Query("UserID") String UserID,
                               @Query("Token") String Token,
                               @Query("StartIndex") String StartIndex,
                               @Query("MemoNo") String MemoNo,
                               @Query("FromDate") String FromDate,
                               @Query("ToDate") String ToDate);

    @Headers(Query_Header)
    @GET("MyMemoDetail")
    Call<ResponseModel> MyMemoDetail(@Query("MemoID") String MemoID,
                                     @Query("StartIndex") String StartIndex);

    /**
     * Unlike MyMemoDetail, the memo export does take UserID and Token.
     */
    @Headers(Query_Header)
    @GET("ExportExcelForPurchaseMemo")
    Call<ResponseModel> ExportExcelForPurchaseMemo(@Query("UserID") String UserID,
                                                   @Query("MemoID") String MemoID,
                                                   @Query("Token") String Token);

    @Headers(Query_Header)
    @GET("AddUpdateSavedSearch")
    Call<ResponseModel> AddUpdateSavedSearch(@Query("UserID") String UserID,
                                             @Query("Token") String Token,
                                             @Query("SavedSearchID") String SavedSearchID,
                                             @Query("SavedSearchName") String SavedSearchName,
                                             @Query("Searchxml") String Searchxml,
                                             @Query("IPAddress") String IPAddress,
                                             @Query("Source") String Source);

    /**
     * GetSavedSearch and GetRecentSearch share the same three parameters and page with StartIndex.
     */
    @Headers(Query_Header)
    @GET("GetSavedSearch")
    Call<ResponseModel> GetSavedSearch(@Query("UserID") String UserID,
                                       @Query("Token") String Token,
                                       @Query("StartIndex") String StartIndex);

    @Headers(Query_Header)
    @GET("GetRecentSearch")
    Call<ResponseModel> GetRecentSearch(@Query("UserID") String UserID,
                                        @Query("Token") String Token,
                                        @Query("StartIndex") String StartIndex);

    /**
     * RemoveRecentSearch and RemoveSavedSearch have identical signatures and differ only in path,
     * so a call sent to the wrong one still compiles.
     */
    @Headers(Query_Header)
    @GET("RemoveRecentSearch")
    Call<ResponseModel> RemoveRecentSearch(@Query("UserID") String UserID,
                                           @Query("Token") String Token,
                                           @Query("SearchID") String SearchID);

    @Headers(Query_Header)
    @GET("RemoveSavedSearch")
    Call<ResponseModel> RemoveSavedSearch(@Query("UserID") String UserID,
                                          @Query("Token") String Token,
                                          @Query("SearchID") String SearchID);

    /**
     * ChangeProfile is a GET. Every profile field, including the string in xmlUploadDoc, is
     * therefore placed percent-encoded in the request URL rather than in a body.
     */
    @Headers(Query_Header)
    @GET("ChangeProfile")
    Call<ResponseModel> ChangeProfile(@Query("UserID") String UserID,
                                      @Query("Token") String Token,
                                      @Query("Name") String Name,
                                      @Query("CompanyName") String CompanyName,
                                      @Query("UserName") String UserName,
                                      @Query("Address1") String Address1,
                                      @Query("Address2") String Address2,
                                      @Query("Address3") String Address3,
                                      @Query("EmailID") String EmailID,
                                      @Query("QQID") String QQID,
                                      @Query("MobileNo1") String MobileNo1,
                                      @Query("MobileNo2") String MobileNo2,
                                      @Query("LandlineNo") String LandlineNo,
                                      @Query("Country") String Country,
                                      @Query("State") String State,
                                      @Query("City") String City,
                                      @Query("xmlUploadDoc") String xmlUploadDoc);

    /**
     * Unlike the GET endpoints, the old and new passwords go in a form-encoded POST body.
     */
    @Headers(Query_Header)
    @FormUrlEncoded
    @POST("ChangePassword")
    Call<ResponseModel> ChangePassword(@Field("UserID") String UserID,
                                       @Field("Token") String Token,
                                       @Field("OldPassword") String OldPassword,
                                       @Field("NewPassword") String NewPassword);

    /**
     * ForgotPassword and the content endpoints below take no UserID or Token.
     */
    @Headers(Query_Header)
    @GET("ForgotPassword")
    Call<ResponseModel> ForgotPassword(@Query("Email") String Email);

    @Headers(Query_Header)
    @GET("GetContentAboutUS")
    Call<ResponseModel> GetContentAboutUS();

    @Headers(Query_Header)
    @GET("GetContentContactUS")
    Call<ResponseModel> GetContentContactUS();

    /**
     * The contact form is submitted as query parameters on a GET.
     */
    @Headers(Query_Header)
    @GET("ContactUSSaveDetail")
    Call<ResponseModel> ContactUSSaveDetail(@Query("FirstName") String FirstName,
                                            @Query("LastName") String LastName,
                                            @Query("PhoneNo") String PhoneNo,
                                            @Query("Email") String Email,
                                            @Query("SendMessage") String SendMessage);

    /**
     * Takes no arguments. ApiGetTodayExchangeRate is its caller and passes the result's table on
     * unchanged.
     */
    @Headers(Query_Header)
    @GET("GetTodayExchangeRate")
    Call<ResponseModel> GetTodayExchangeRate();

    /**
     * All six calculator inputs are passed as strings, including numeric ones such as Carat,
     * Discount and Exchangerate, so the caller decides their formatting.
     */
    @Headers(Query_Header)
    @GET("GetRapCalc")
    Call<ResponseModel> GetRapCalc(@Query("Shape") String Shape,
                                   @Query("Color") String Color,
                                   @Query("Clarity") String Clarity,
                                   @Query("Carat") String Carat,
                                   @Query("Discount") String Discount,
                                   @Query("Exchangerate") String Exchangerate);

    /**
     * Declared as Call<Object>, so no model class is bound. The body's shape is whatever the
     * configured converter produces, and callers must inspect it themselves.
     */
    @Headers(Query_Header)
    @GET("GetRapaport")
    Call<Object> GetRapaport(@Query("UserID") String UserID,
                             @Query("Token") String Token,
                             @Query("Shape") String Shape,
                             @Query("SizeGroup") String SizeGroup);

    /**
     * A form-encoded POST like Login, so the chosen Username and Password travel in the body.
     * Retrofit leaves any null field out of the form.
     */
    @Headers(Query_Header)
    @FormUrlEncoded
    @POST("Registration")
    Call<ResponseModel> Registration(@Field("LedgerName") String LedgerName,
                                     @Field("CompanyName") String CompanyName,
                                     @Field("ContactPerson") String ContactPerson,
                                     @Field("Username") String Username,
                                     @Field("Password") String Password,
                                     @Field("Address1") String Address1,
                                     @Field("Address2") String Address2,
                                     @Field("Address3") String Address3,
                                     @Field("CountryID") String CountryID,
                                     @Field("State") String State,
                                     @Field("City") String City,
                                     @Field("Mobile1") String Mobile1,
                                     @Field("Mobile2") String Mobile2,
                                     @Field("LandlineNo") String LandlineNo,
                                     @Field("ZipCode") String ZipCode,
                                     @Field("Website") String Website,
                                     @Field("Email") String Email,
                                     @Field("QQId") String QQId,
                                     @Field("WeChatID") String WeChatID,
                                     @Field("IPAddress") String IPAddress,
                                     @Field("Source") String Source);


}
