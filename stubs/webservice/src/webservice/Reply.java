/*
 * Part of the web-service stand-in: the reply shape that every method answers,
 * {"ZMESSAGE":{...},"TABLE":{"ROW":[...],"ROW1":{...}}}, with every value a string.
 */
package webservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reply {

    public static final int PAGE_SIZE = 20;
    public static final String SESSION_EXPIRED = "Session expired, please log in again";

    public static Map<String, Object> ok(String message, List<Map<String, String>> rows) {
        return reply("1", message, rows, rows.size(), 1, rows.size());
    }

    public static Map<String, Object> error(String message) {
        return reply("0", message, new ArrayList<>(), 0, 0, 0);
    }

    /** Rows StartIndex .. StartIndex+PAGE_SIZE-1 of all, StartIndex counting from 1. */
    public static Map<String, Object> page(String message, List<Map<String, String>> all, String startIndex) {
        int start = Math.max(1, startIndex == null || startIndex.isEmpty() ? 1 : Integer.parseInt(startIndex));
        List<Map<String, String>> rows = new ArrayList<>(all.subList(Math.min(start - 1, all.size()), Math.min(start - 1 + PAGE_SIZE, all.size())));
        return reply("1", message, rows, all.size(), (all.size() + PAGE_SIZE - 1) / PAGE_SIZE, PAGE_SIZE);
    }

    private static Map<String, Object> reply(String code, String message, List<Map<String, String>> rows, int total, int pages, int pageSize) {
        Map<String, String> zMessage = new LinkedHashMap<>();
        zMessage.put("ErrorCode", code);
        zMessage.put("ErrorMessage", message);
        zMessage.put("AlertTypeCode", code.equals("1") ? "SUCCESS" : "ERROR");
        Map<String, String> row1 = new LinkedHashMap<>();
        row1.put("TOTAL_RECORD", String.valueOf(total));
        row1.put("TOTAL_PAGE", String.valueOf(pages));
        row1.put("PAGESIZE", String.valueOf(pageSize));
        Map<String, Object> table = new LinkedHashMap<>();
        table.put("ROW", rows);
        table.put("ROW1", row1);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ZMESSAGE", zMessage);
        reply.put("TABLE", table);
        return reply;
    }
}
