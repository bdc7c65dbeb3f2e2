/*
 * Part of the web-service stand-in: the user's purchases and memos, their stones, and their export.
 * Tables: "orders" and "memos" hold one row per order or memo {USER_ID, MEMO_ID, MEMONO, MEMODATE
 * (dd-MM-yyyy), STATUS}; "orderstones" and "memostones" hold that order's or memo's stones as full
 * stone rows (media as file names served at /files/) plus MEMO_ID, ORDERPRICEPERCRT and
 * ORDERAMOUNT. MEMO_IDs are unique across orders and memos. TOTALPCS, TOTALCARAT, GROSSAMOUNT (the
 * stones' AMOUNT) and NETAMOUNT (their ORDERAMOUNT) are computed from the stones on each reply.
 */
package webservice;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderMethods {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final String[] EXPORTED = {"STOCK_ID", "CERTNO", "SHAPE", "CARAT", "COLOR", "CLARITY", "CUT", "POLISH",
            "SYMMETRY", "FLUORESCENCE", "LAB", "MEASUREMENT", "RAPPRICE", "DISCOUNT", "ORDERPRICEPERCRT", "ORDERAMOUNT"};

    private final WebServiceStub stub;

    public OrderMethods(WebServiceStub stub) {
        this.stub = stub;
    }

    public Object MyPurchase(Map<String, String> q) {
        return list(q, "orders", "orderstones", q.get("OrderNo"));
    }

    public Object MyMemo(Map<String, String> q) {
        return list(q, "memos", "memostones", q.get("MemoNo"));
    }

    public Object MyPurchaseDetail(Map<String, String> q) {
        return Reply.page("", SearchMethods.withUrls(stub, stub.data.where("orderstones", "MEMO_ID", q.get("OrderID"))), q.get("StartIndex"));
    }

    public Object MyMemoDetail(Map<String, String> q) {
        return Reply.page("", SearchMethods.withUrls(stub, stub.data.where("memostones", "MEMO_ID", q.get("MemoID"))), q.get("StartIndex"));
    }

    /** Writes the stones of the user's order or memo as a CSV file named after its number. */
    public Object ExportExcelForPurchaseMemo(Map<String, String> q) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        String stoneTable = "orderstones";
        Map<String, String> head = own("orders", q.get("MemoID"), user);
        if (head == null) {
            stoneTable = "memostones";
            head = own("memos", q.get("MemoID"), user);
        }
        if (head == null)
            return Reply.error("No such order or memo");
        return stub.exportCsv(head.get("MEMONO") + ".csv", EXPORTED, stub.data.where(stoneTable, "MEMO_ID", head.get("MEMO_ID")));
    }

    /** The user's rows of the table, newest first, whose number holds the given one and whose date is in the range. */
    private Object list(Map<String, String> q, String table, String stoneTable, String number) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        LocalDate from, to;
        try {
            from = date(q.get("FromDate"));
            to = date(q.get("ToDate"));
        } catch (DateTimeParseException e) {
            return Reply.error("Dates must be dd-MM-yyyy");
        }
        String wanted = number == null ? "" : number.trim().toUpperCase(Locale.ROOT);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> head : stub.data.where(table, "USER_ID", user.get("Ledger_ID"))) {
            LocalDate day = date(head.get("MEMODATE"));
            if (!head.get("MEMONO").toUpperCase(Locale.ROOT).contains(wanted)
                    || from != null && day.isBefore(from) || to != null && day.isAfter(to))
                continue;
            Map<String, String> row = new LinkedHashMap<>(head);
            double carat = 0, gross = 0, net = 0;
            List<Map<String, String>> stones = stub.data.where(stoneTable, "MEMO_ID", head.get("MEMO_ID"));
            for (Map<String, String> stone : stones) {
                carat += Double.parseDouble(stone.get("CARAT"));
                gross += Double.parseDouble(stone.get("AMOUNT"));
                net += Double.parseDouble(stone.get("ORDERAMOUNT"));
            }
            row.put("TOTALPCS", String.valueOf(stones.size()));
            row.put("TOTALCARAT", String.format(Locale.US, "%.2f", carat));
            row.put("GROSSAMOUNT", String.format(Locale.US, "%.2f", gross));
            row.put("NETAMOUNT", String.format(Locale.US, "%.2f", net));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((Map<String, String> row) -> date(row.get("MEMODATE"))).reversed());
        return Reply.page("", rows, q.get("StartIndex"));
    }

    private Map<String, String> own(String table, String memoId, Map<String, String> user) {
        Map<String, String> head = stub.data.find(table, "MEMO_ID", memoId);
        return head != null && head.get("USER_ID").equals(user.get("Ledger_ID")) ? head : null;
    }

    private static LocalDate date(String text) {
        return text == null || text.trim().isEmpty() ? null : LocalDate.parse(text.trim(), DATE);
    }
}
