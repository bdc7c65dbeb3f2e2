/*
 * Part of the web-service stand-in: the search parameters, and the white-stone and parcel
 * searches, which filter their table by the Searchxml, sort by the Sort id and page.
 */
package webservice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchMethods {

    /** Searchxml tags holding comma-joined ParameterValue_Ids of the ParameterType and stone key of that name. */
    private static final String[] CHIPS = {"SHAPE", "COLOR", "CLARITY", "CUT", "POLISH", "SYMMETRY", "FLUORESCENCE", "LAB",
            "LOCATION", "MILKY", "BROWN", "EYECLEAN", "TINGE"};
    /** Searchxml From/To tags and the stone key they bound; L, W and H are MEASUREMENT's parts. */
    private static final String[][] RANGES = {{"FROMSIZE", "TOSIZE", "CARAT"}, {"FROMRATE", "TORATE", "PRICEPERCRT"},
            {"FROMAMT", "TOAMT", "AMOUNT"}, {"FROMDIS", "TODIS", "DISCOUNT"}, {"FROMLEN", "TOLEN", "L"},
            {"FROMWID", "TOWID", "W"}, {"FROMHGT", "TOHGT", "H"}, {"FROMTAB", "TOTAB", "TABLEPER"}, {"FROMDEP", "TODEP", "DEPTHPER"}};
    private static final String[] MEDIA = {"CERTURL", "IMAGEURL", "VIDEOURL", "DOWNLOADVIDEOURL", "VERIFYLINK"};

    private final WebServiceStub stub;

    public SearchMethods(WebServiceStub stub) {
        this.stub = stub;
    }

    public Object GetSearchParameter(Map<String, String> q) {
        return Reply.ok("", stub.data.table("params"));
    }

    public Object SearchDiamondV2(Map<String, String> q) {
        SavedSearchMethods.keepRecent(stub, q);
        return search(q, "stones", q.get("Sort"));
    }

    public Object SearchDiamondParcel(Map<String, String> q) {
        return search(q, "parcels", "0");
    }

    private Object search(Map<String, String> q, String table, String sort) {
        if (stub.data.user(q) == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        return Reply.page("", withUrls(stub, sorted(stub.data, matching(stub.data, table, q.get("Searchxml")), sort)), q.get("StartIndex"));
    }

    /** The rows of the table that every field of the Searchxml admits ("" admits all). */
    public static List<Map<String, String>> matching(Data data, String table, String searchXml) {
        Map<String, String> xml = fields(searchXml);
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : data.table(table))
            if (admits(data, xml, row))
                found.add(row);
        return found;
    }

    /** The tags of a Searchxml and their unescaped values. */
    public static Map<String, String> fields(String searchXml) {
        Map<String, String> xml = new LinkedHashMap<>();
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(searchXml == null ? "" : searchXml);
        while (m.find())
            xml.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim());
        return xml;
    }

    private static boolean admits(Data data, Map<String, String> xml, Map<String, String> row) {
        for (String chip : CHIPS)
            if (xml.containsKey(chip) && !codes(data, chip, xml.get(chip)).contains(row.get(chip)))
                return false;
        if (!in(xml.get("STATUS"), row.get("STATUS")) || !in(xml.get("BGM"), row.get("BGM"))
                || !in(xml.get("STONENO"), row.get("GOODSNO")) || !in(xml.get("REPORTNO"), row.get("CERTNO")))
            return false;
        double carat = number(row.get("CARAT"));
        if ("1".equals(xml.get("ISCARATFT")) && xml.containsKey("CARATLIST")) {
            boolean inGroup = false;
            for (String group : xml.get("CARATLIST").split(",")) {
                String[] bounds = group.trim().split("-");
                inGroup |= bounds.length == 2 && carat >= number(bounds[0]) && carat <= number(bounds[1]);
            }
            if (!inGroup)
                return false;
        }
        String[] lwh = (row.get("MEASUREMENT") + " x x ").split("x");
        for (String[] range : RANGES) {
            if ("CARAT".equals(range[2]) && "1".equals(xml.get("ISCARATFT")))
                continue;
            String key = range[2];
            double value = key.equals("L") ? number(lwh[0]) : key.equals("W") ? number(lwh[1]) : key.equals("H") ? number(lwh[2]) : number(row.get(key));
            if (xml.containsKey(range[0]) && value < number(xml.get(range[0])) || xml.containsKey(range[1]) && value > number(xml.get(range[1])))
                return false;
        }
        return true;
    }

    /** The ParameterValue_Codes of the given comma-joined ids of a ParameterType. */
    private static Set<String> codes(Data data, String type, String ids) {
        Set<String> wanted = new HashSet<>();
        for (String id : ids.split(","))
            wanted.add(id.trim());
        Set<String> codes = new HashSet<>();
        for (Map<String, String> param : data.where("params", "ParameterType", type))
            if (wanted.contains(param.get("ParameterValue_Id")))
                codes.add(param.get("ParameterValue_Code"));
        return codes;
    }

    /** Whether value is one of the comma-joined codes (ignoring case), or the codes are absent. */
    private static boolean in(String codes, String value) {
        if (codes == null || codes.isEmpty())
            return true;
        for (String code : codes.split(","))
            if (code.trim().equalsIgnoreCase(value))
                return true;
        return false;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /**
     * The rows in the order of a SORT parameter: its label begins HIGH (descending) or LOW and
     * ends with PRICE, CARAT, DISCOUNT or AMOUNT. "0" or an unknown id keeps the table's order.
     */
    public static List<Map<String, String>> sorted(Data data, List<Map<String, String>> rows, String sortId) {
        List<Map<String, String>> result = new ArrayList<>(rows);
        for (Map<String, String> param : data.where("params", "ParameterType", "SORT")) {
            if (!param.get("ParameterValue_Id").equals(sortId))
                continue;
            String label = param.get("ParameterValue_Code").toUpperCase();
            String key = label.endsWith("PRICE") ? "PRICEPERCRT" : label.substring(label.lastIndexOf(' ') + 1);
            Comparator<Map<String, String>> order = Comparator.comparingDouble(row -> number(row.get(key)));
            result.sort(label.startsWith("HIGH") ? order.reversed() : order);
        }
        return result;
    }

    /** Copies of the rows with their media file names turned into the stand-in's URLs. */
    public static List<Map<String, String>> withUrls(WebServiceStub stub, List<Map<String, String>> rows) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> copy = new LinkedHashMap<>(row);
            for (String key : MEDIA) {
                List<String> urls = new ArrayList<>();
                for (String name : copy.getOrDefault(key, "").split(","))
                    if (!name.trim().isEmpty())
                        urls.add(stub.fileUrl(name.trim()));
                copy.put(key, String.join(",", urls));
            }
            result.add(copy);
        }
        return result;
    }
}
