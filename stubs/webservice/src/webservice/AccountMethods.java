/*
 * Part of the web-service stand-in: log in, countries and the dashboard's counts.
 */
package webservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountMethods {

    private final WebServiceStub stub;

    public AccountMethods(WebServiceStub stub) {
        this.stub = stub;
    }

    /** Checks the credentials against the users table and hands out a new token. */
    public Object Login(Map<String, String> q) {
        Map<String, String> user = stub.data.find("users", "Username", q.get("Username"));
        if (user == null || !user.get("Password").equals(q.get("Password")))
            return Reply.error("Invalid username or password");
        user.put("Token", UUID.randomUUID().toString());
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(new LinkedHashMap<>(user));
        return Reply.ok("Login successful", rows);
    }

    public Object GetCountry(Map<String, String> q) {
        return Reply.ok("", stub.data.table("countries"));
    }

    /** Counts the stones, parcels, and the user's cart, orders and memos. */
    public Object GetDashboardCount(Map<String, String> q) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        String id = user.get("Ledger_ID");
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(count("INVENTORY", stub.data.table("stones").size()));
        rows.add(count("PARCELSTOCK", stub.data.table("parcels").size()));
        rows.add(count("CART", stub.data.where("carts", "USER_ID", id).size()));
        rows.add(count("ORDER", stub.data.where("orders", "USER_ID", id).size()));
        rows.add(count("MEMO", stub.data.where("memos", "USER_ID", id).size()));
        return Reply.ok("", rows);
    }

    private static Map<String, String> count(String type, int count) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("TYPE", type);
        row.put("CNT", String.valueOf(count));
        return row;
    }
}
