/*
 * Groups the app's enum constants: action types for cart, order, share, export and selection,
 * export formats, detail tabs, number formats, share media, navigation button kinds, menus and
 * navigation targets. MenuType and NavigationType also turn stored strings back into constants,
 * falling back to a default instead of throwing.
 */
package com.velnelia.srdworld.Global;

public class App_Enum
{
    public enum AddRemoveType
    {
        ADD_TO_CART,
        REMOVE_CART,
        BUY_NOW,
        PLACEORDERDETAIL,
        SHARE,
        EXPORT_EXCEL,
        EXPORT_EXCEL_DETAIL,
        CLEAR_SELECTION,
        EXPORT_EXCEL_MYPURCHASE
    }

    public enum ExportType
    {
        EXPORT_PDF,
        EXPORT_PDF_DETAIL,
        EXPORTEXCEL,
        EXPORTEXCEL_DETAIL,
        EXPORTEXCEL_MYPURCHASE,
        EXPORT_EMAIL,
        EXPORT_EMAIL_DETAIL,
    }

    public enum DiamondDetailType
    {
        DETAILS,
        IMAGE,
        VIDEO,
        CERTIFICATE,
        VERIFYCERTIFICATE
    }

    public enum FormatterType
    {
        /**
         * Picks the branch in Utils.getFormattedValOrDash: the raw value, two decimals in the
         * default locale, or US-grouped two decimals.
         */
        NONE, TWOPOINT, DECIMAL
    }

    public enum ShareType
    {
        IMAGE,
        VIDEO_1,
        VIDEO_2,
        CERTIFICATE
    }

    public enum NavigationBtnType
    {
        NAV_SLIDER,
        NAV_BACK,
        NAV_BLANK
    }

    public enum MenuType
    {
        RESULT, CART;

        /**
         * valueOf matches the exact, case-sensitive constant name, so "CART" maps to CART, but
         * "cart" or null lands in the catch and yields RESULT after the stack trace is printed.
         */
        public static MenuType getStringToMenuItem(String item)
        {
            try
            {
                return MenuType.valueOf(item);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return MenuType.RESULT;
            }
        }
    }

    public enum NavigationType
    {
        CONTACT_US,
        ABOUT_US,
        SIGNUP,
        DASHBOARD,
        SEARCH,
        RESULT_PARCEL,
        RESULT_WHITE,
        RESULT_FANCY,
        RESULT_SMARTSEARCH,
        MY_CART,
        MY_MEMO,
        MY_MEMO_DETAIL,
        RECENT_SEARCH,
        SAVED_SEARCH,
        SAVED_UPDATE_SEARCH,
        RECENT_UPDATE_SEARCH,
        MY_PURCHASE,
        MY_PURCHASE_DETAIL,
        MY_ACCOUNT,
        MY_PROFILE,
        REGISTRATION,
        RAP_CALCULATOR,
        RAPAPORT,
        NOTIFICATION,
        CHANGE_PASSWORD,
        LOGOUT;

        /**
         * Same lookup as MenuType: unknown, misspelled or null names return DASHBOARD instead of
         * throwing, so callers never get null back.
         */
        public static NavigationType getStringToNavigationType(String item)
        {
            try
            {
                return NavigationType.valueOf(item);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return NavigationType.DASHBOARD;
            }
        }
    }
}
