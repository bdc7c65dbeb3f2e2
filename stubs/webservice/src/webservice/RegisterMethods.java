/*
 * Part of the web-service stand-in: registering an account and the forgot-password request.
 */
package webservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegisterMethods {

    /** The keys of a user row, as Login answers them. */
    private static final String[] USER_KEYS = {"Ledger_ID", "LedgerCode", "Username", "Password", "Token",
            "LedgerName", "LedgerName1", "CompanyName", "ContactPer", "EmailID", "SkypeID", "MobileNo1",
            "MobileNo2", "LandlineNo", "QQID", "BillingAddress1", "BillingAddress2", "BillingAddress3",
            "BillingState", "BillingCity", "BillingCountry_ID", "ProfilePicMob", "ShippingAddress1",
            "ShippingAddress2", "ShippingAddress3", "ShippingState", "ShippingCountry_ID"};

    private final WebServiceStub stub;

    public RegisterMethods(WebServiceStub stub) {
        this.stub = stub;
    }

    /** Adds a user with the next Ledger_ID, unless the username is taken. */
    public Object Registration(Map<String, String> q) {
        String username = value(q, "Username");
        if (stub.data.find("users", "Username", username) != null)
            return Reply.error("Username " + username + " is already taken");
        List<Map<String, String>> users = stub.data.table("users");
        int id = 0;
        for (Map<String, String> user : users)
            id = Math.max(id, Integer.parseInt(user.get("Ledger_ID")));
        id++;
        Map<String, String> user = new LinkedHashMap<>();
        for (String key : USER_KEYS)
            user.put(key, "");
        user.put("Ledger_ID", String.valueOf(id));
        user.put("LedgerCode", String.format("L%03d", id));
        user.put("Username", username);
        user.put("Password", value(q, "Password"));
        user.put("LedgerName", value(q, "LedgerName"));
        user.put("CompanyName", value(q, "CompanyName"));
        user.put("ContactPer", value(q, "ContactPerson"));
        user.put("EmailID", value(q, "Email"));
        user.put("MobileNo1", value(q, "Mobile1"));
        user.put("MobileNo2", value(q, "Mobile2"));
        user.put("LandlineNo", value(q, "LandlineNo"));
        user.put("QQID", value(q, "QQId"));
        user.put("BillingAddress1", value(q, "Address1"));
        user.put("BillingAddress2", value(q, "Address2"));
        user.put("BillingAddress3", value(q, "Address3"));
        user.put("BillingState", value(q, "State"));
        user.put("BillingCity", value(q, "City"));
        user.put("BillingCountry_ID", value(q, "CountryID"));
        // Kept though Login's row has no place for them.
        user.put("ZipCode", value(q, "ZipCode"));
        user.put("Website", value(q, "Website"));
        user.put("WeChatID", value(q, "WeChatID"));
        users.add(user);
        return Reply.ok("Registration successful, you can log in as " + username, new ArrayList<>());
    }

    /** Answers "1" for the e-mail of a known user; the stand-in sends no mail. */
    public Object ForgotPassword(Map<String, String> q) {
        String email = value(q, "Email");
        for (Map<String, String> user : stub.data.table("users"))
            if (user.get("EmailID").equalsIgnoreCase(email))
                return Reply.ok("Your password has been sent to " + email, new ArrayList<>());
        return Reply.error("No account has the e-mail " + email);
    }

    private static String value(Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key) : "";
    }
}
