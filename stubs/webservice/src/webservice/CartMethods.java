/*
 * Part of the web-service stand-in: the user's cart, buying stones, and the Excel export of stones.
 * Table "carts" holds one row {USER_ID, STOCK_ID} per stone in a user's cart. BuyNow writes the
 * order as OrderMethods reads it: a row {USER_ID, MEMO_ID, MEMONO, MEMODATE, STATUS, REMARK} in
 * "orders" and its stones in "orderstones" (the stone rows with MEMO_ID, ORDERPRICEPERCRT and
 * ORDERAMOUNT); the stones leave "stones" and every cart. ExportExcel writes a CSV file.
 */
package webservice;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CartMethods {

    private static final String[] EXPORTED = {"STOCK_ID", "GOODSNO", "CERTNO", "SHAPE", "CARAT", "COLOR", "CLARITY", "CUT",
            "POLISH", "SYMMETRY", "FLUORESCENCE", "LAB", "MEASUREMENT", "RAPPRICE", "DISCOUNT", "PRICEPERCRT", "AMOUNT"};

    private final WebServiceStub stub;
    private int exports;

    public CartMethods(WebServiceStub stub) {
        this.stub = stub;
    }

    public Object AddToCart(Map<String, String> q) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        List<Map<String, String>> stones = inventory(q.get("StoneIdXml"));
        if (stones == null)
            return Reply.error("A selected stone is no longer available");
        int added = 0;
        for (Map<String, String> stone : stones) {
            if (cart(user).contains(stone.get("STOCK_ID")))
                continue;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("USER_ID", user.get("Ledger_ID"));
            row.put("STOCK_ID", stone.get("STOCK_ID"));
            stub.data.table("carts").add(row);
            added++;
        }
        return Reply.ok(added + " stone(s) added to your cart", new ArrayList<>());
    }

    public Object RemoveCart(Map<String, String> q) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        List<String> ids = stockIds(q.get("StoneIdXml"));
        int before = cart(user).size();
        stub.data.table("carts").removeIf(row -> row.get("USER_ID").equals(user.get("Ledger_ID")) && ids.contains(row.get("STOCK_ID")));
        return Reply.ok((before - cart(user).size()) + " stone(s) removed from your cart", new ArrayList<>());
    }

    /** The stones of the user's cart, in the order they were added. */
    public Object ViewCart(Map<String, String> q) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        return Reply.page("", SearchMethods.withUrls(stub, cartStones(user)), q.get("StartIndex"));
    }

    /** Orders the stones for the user with the remark, then takes them out of the inventory and every cart. */
    public Object BuyNow(Map<String, String> q) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        List<Map<String, String>> stones = inventory(q.get("StoneIdXml"));
        if (stones == null)
            return Reply.error("A selected stone is no longer available");
        int memoId = Math.max(max("orders", "MEMO_ID"), max("memos", "MEMO_ID")) + 1;
        Map<String, String> order = new LinkedHashMap<>();
        order.put("USER_ID", user.get("Ledger_ID"));
        order.put("MEMO_ID", String.valueOf(memoId));
        order.put("MEMONO", String.valueOf(max("orders", "MEMONO") + 1));
        order.put("MEMODATE", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        order.put("STATUS", "PENDING");
        order.put("REMARK", q.getOrDefault("Remark", ""));
        stub.data.table("orders").add(order);
        List<String> ids = new ArrayList<>();
        for (Map<String, String> stone : stones) {
            Map<String, String> row = new LinkedHashMap<>(stone);
            row.put("MEMO_ID", order.get("MEMO_ID"));
            row.put("ORDERPRICEPERCRT", stone.get("PRICEPERCRT"));
            row.put("ORDERAMOUNT", stone.get("AMOUNT"));
            stub.data.table("orderstones").add(row);
            ids.add(stone.get("STOCK_ID"));
        }
        stub.data.table("stones").removeIf(row -> ids.contains(row.get("STOCK_ID")));
        stub.data.table("carts").removeIf(row -> ids.contains(row.get("STOCK_ID")));
        return Reply.ok("Order " + order.get("MEMONO") + " placed for " + ids.size() + " stone(s)", new ArrayList<>());
    }

    /**
     * Writes a CSV file of the selected stones (Selectedxml), or when none is selected of the cart
     * (PageType MY_CART) or of all the stones (parcels for RESULT_PARCEL) that match Searchxml.
     */
    public Object ExportExcel(Map<String, String> q) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        String table = "RESULT_PARCEL".equals(q.get("PageType")) ? "parcels" : "stones";
        List<String> ids = stockIds(q.get("Selectedxml"));
        List<Map<String, String>> rows = new ArrayList<>();
        if (!ids.isEmpty()) {
            for (Map<String, String> row : stub.data.table(table))
                if (ids.contains(row.get("STOCK_ID")))
                    rows.add(row);
        } else if ("MY_CART".equals(q.get("PageType")))
            rows = cartStones(user);
        else
            rows = SearchMethods.matching(stub.data, table, q.get("Searchxml"));
        return stub.exportCsv("Stones_" + user.get("Ledger_ID") + "_" + (++exports) + ".csv", EXPORTED, rows);
    }

    /** The StockIDs of a StoneIdXml, <DocumentElement><Stock><StockID>5</StockID></Stock>...</DocumentElement>. */
    private static List<String> stockIds(String xml) {
        List<String> ids = new ArrayList<>();
        Matcher m = Pattern.compile("<StockID>([^<]*)</StockID>").matcher(xml == null ? "" : xml);
        while (m.find())
            ids.add(m.group(1).trim());
        return ids;
    }

    /** The inventory's rows of the StockIDs, or null if one is missing or none is given. */
    private List<Map<String, String>> inventory(String xml) {
        List<Map<String, String>> stones = new ArrayList<>();
        for (String id : stockIds(xml)) {
            Map<String, String> stone = stub.data.find("stones", "STOCK_ID", id);
            if (stone == null)
                return null;
            stones.add(stone);
        }
        return stones.isEmpty() ? null : stones;
    }

    private List<String> cart(Map<String, String> user) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> row : stub.data.where("carts", "USER_ID", user.get("Ledger_ID")))
            ids.add(row.get("STOCK_ID"));
        return ids;
    }

    private List<Map<String, String>> cartStones(Map<String, String> user) {
        List<Map<String, String>> stones = new ArrayList<>();
        for (String id : cart(user)) {
            Map<String, String> stone = stub.data.find("stones", "STOCK_ID", id);
            if (stone != null)
                stones.add(stone);
        }
        return stones;
    }

    private int max(String table, String key) {
        int max = 0;
        for (Map<String, String> row : stub.data.table(table))
            max = Math.max(max, Integer.parseInt(row.get(key)));
        return max;
    }
}
