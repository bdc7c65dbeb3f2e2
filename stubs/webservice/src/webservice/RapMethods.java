/*
 * Part of the web-service stand-in: the Rap calculator and the Rapaport price grid, from the Rap
 * price table rapprices (one row per shape BR/PS, size group and colour, one key per clarity
 * holding the Rap price in $ per carat) and the exchange rates table.
 */
package webservice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RapMethods {

    private final WebServiceStub stub;

    public RapMethods(WebServiceStub stub) {
        this.stub = stub;
    }

    /** The rate of the latest RATEDATE. */
    public Object GetTodayExchangeRate(Map<String, String> q) {
        Map<String, String> latest = null;
        for (Map<String, String> row : stub.data.table("exchangerates"))
            if (latest == null || row.get("RATEDATE").compareTo(latest.get("RATEDATE")) > 0)
                latest = row;
        if (latest == null)
            return Reply.error("No exchange rate for today");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("ExcRate", latest.get("ExcRate"));
        return Reply.ok("", Collections.singletonList(row));
    }

    /** AMOUNT = rap x (100 + Discount) / 100 x Carat; RMBAMOUNT = AMOUNT x Exchangerate. */
    public Object GetRapCalc(Map<String, String> q) {
        BigDecimal carat, discount, rate;
        try {
            carat = new BigDecimal(q.get("Carat"));
            discount = new BigDecimal(q.get("Discount"));
            rate = new BigDecimal(q.get("Exchangerate"));
        } catch (NumberFormatException | NullPointerException e) {
            return Reply.error("Enter a valid carat, discount and exchange rate");
        }
        String rap = null;
        for (Map<String, String> row : stub.data.where("rapprices", "SHAPE", q.get("Shape")))
            if (holds(row.get("SIZEGROUP"), carat) && row.get("COLOR").equals(q.get("Color")))
                rap = row.get(q.get("Clarity"));
        if (rap == null)
            return Reply.error("No Rap price for this shape, size, colour and clarity");
        BigDecimal amount = new BigDecimal(rap).multiply(discount.add(BigDecimal.valueOf(100))).multiply(carat)
                .divide(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("AMOUNT", amount.toPlainString());
        row.put("RMBAMOUNT", amount.multiply(rate).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return Reply.ok("", Collections.singletonList(row));
    }

    /**
     * One row per colour: COLOR first, then each clarity's price. The app reads the reply again
     * from its toString() form, so messages are one word and values hold no separators.
     */
    public Object GetRapaport(Map<String, String> q) {
        if (stub.data.user(q) == null)
            return Reply.error("SessionExpired");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> price : stub.data.where("rapprices", "SHAPE", q.get("Shape")))
            if (price.get("SIZEGROUP").equals(q.get("SizeGroup"))) {
                Map<String, String> row = new LinkedHashMap<>(price);
                row.remove("SHAPE");
                row.remove("SIZEGROUP");
                rows.add(row);
            }
        return rows.isEmpty() ? Reply.error("NoPrices") : Reply.ok("Success", rows);
    }

    /** Whether a size group "from-to" holds the carat, both ends included. */
    private static boolean holds(String sizeGroup, BigDecimal carat) {
        String[] range = sizeGroup.split("-");
        return carat.compareTo(new BigDecimal(range[0])) >= 0 && carat.compareTo(new BigDecimal(range[1])) <= 0;
    }
}
