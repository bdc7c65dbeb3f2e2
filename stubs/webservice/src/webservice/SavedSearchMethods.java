/*
 * Part of the web-service stand-in: each user's saved searches (table "savedsearches") and recent
 * searches (table "recentsearches", kept by SearchDiamondV2 through keepRecent). Rows SEARCH_ID,
 * USER_ID, Saved_Search_Name, SEARCH_QUERY (readable text built from the XML) and SEARCH_XML.
 */
package webservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SavedSearchMethods {

    private final WebServiceStub stub;

    public SavedSearchMethods(WebServiceStub stub) {
        this.stub = stub;
    }

    public Object GetSavedSearch(Map<String, String> q) {
        return list("savedsearches", q);
    }

    public Object GetRecentSearch(Map<String, String> q) {
        return list("recentsearches", q);
    }

    /** Adds a saved search, or renames and replaces the one whose id is SavedSearchID. */
    public Object AddUpdateSavedSearch(Map<String, String> q) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        String name = q.getOrDefault("SavedSearchName", "").trim();
        if (name.isEmpty())
            return Reply.error("Please enter a name for the search");
        String id = q.getOrDefault("SavedSearchID", "");
        Map<String, String> row;
        if (id.isEmpty() || id.equals("0")) {
            row = add(stub, "savedsearches", user);
        } else {
            row = own("savedsearches", user, id);
            if (row == null)
                return Reply.error("Saved search not found");
        }
        row.put("Saved_Search_Name", name);
        setXml(stub, row, q.getOrDefault("Searchxml", ""));
        return Reply.ok(id.isEmpty() || id.equals("0") ? "Search saved" : "Search updated", new ArrayList<>());
    }

    public Object RemoveSavedSearch(Map<String, String> q) {
        return remove("savedsearches", q, "Saved search deleted");
    }

    public Object RemoveRecentSearch(Map<String, String> q) {
        return remove("recentsearches", q, "Recent search deleted");
    }

    /** Keeps the first page of the user's white search as their newest recent search, once per XML. */
    static void keepRecent(WebServiceStub stub, Map<String, String> q) {
        Map<String, String> user = stub.data.user(q);
        String xml = q.getOrDefault("Searchxml", "");
        String start = q.getOrDefault("StartIndex", "1");
        if (user == null || !(start.isEmpty() || start.equals("1")))
            return;
        for (Map<String, String> row : stub.data.where("recentsearches", "USER_ID", user.get("Ledger_ID")))
            if (row.get("SEARCH_XML").equals(xml))
                return;
        setXml(stub, add(stub, "recentsearches", user), xml);
    }

    private Object list(String table, Map<String, String> q) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        return Reply.page("", stub.data.where(table, "USER_ID", user.get("Ledger_ID")), q.get("StartIndex"));
    }

    private Object remove(String table, Map<String, String> q, String message) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        Map<String, String> row = own(table, user, q.get("SearchID"));
        if (row == null)
            return Reply.error("Search not found");
        stub.data.table(table).remove(row);
        return Reply.ok(message, new ArrayList<>());
    }

    private Map<String, String> own(String table, Map<String, String> user, String id) {
        Map<String, String> row = stub.data.find(table, "SEARCH_ID", id);
        return row != null && row.get("USER_ID").equals(user.get("Ledger_ID")) ? row : null;
    }

    /** A new row, newest first, with the next id of its table. */
    private static Map<String, String> add(WebServiceStub stub, String table, Map<String, String> user) {
        List<Map<String, String>> rows = stub.data.table(table);
        int id = 0;
        for (Map<String, String> row : rows)
            id = Math.max(id, Integer.parseInt(row.get("SEARCH_ID")));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("SEARCH_ID", String.valueOf(id + 1));
        row.put("USER_ID", user.get("Ledger_ID"));
        row.put("Saved_Search_Name", "");
        rows.add(0, row);
        return row;
    }

    /** Stores the XML and its readable form, e.g. "SHAPE: ROUND, PEAR; FROMSIZE: 0.50", ids named by their parameters. */
    private static void setXml(WebServiceStub stub, Map<String, String> row, String xml) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : SearchMethods.fields(xml).entrySet()) {
            if (field.getKey().equals("ISCARATFT"))
                continue;
            List<String> values = new ArrayList<>();
            for (String value : field.getValue().split(",")) {
                Map<String, String> param = null;
                for (Map<String, String> p : stub.data.where("params", "ParameterType", field.getKey()))
                    if (value.equals(p.get("ParameterValue_Id")))
                        param = p;
                values.add(param != null ? param.get("ParameterValue_Code") : value);
            }
            text.append(text.length() > 0 ? "; " : "").append(field.getKey()).append(": ").append(String.join(", ", values));
        }
        row.put("SEARCH_QUERY", text.toString());
        row.put("SEARCH_XML", xml);
    }
}
