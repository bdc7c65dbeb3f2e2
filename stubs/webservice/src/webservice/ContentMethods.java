/*
 * Part of the web-service stand-in: the About us and Contact us pages (English and Chinese HTML
 * from the content table) and the Contact us form, whose messages are kept in contact_messages.
 */
package webservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentMethods {

    private final WebServiceStub stub;

    public ContentMethods(WebServiceStub stub) {
        this.stub = stub;
    }

    public Object GetContentAboutUS(Map<String, String> q) {
        return page("ABOUTUS");
    }

    public Object GetContentContactUS(Map<String, String> q) {
        return page("CONTACTUS");
    }

    /** Keeps the message and thanks the sender by name. */
    public Object ContactUSSaveDetail(Map<String, String> q) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : new String[]{"FirstName", "LastName", "PhoneNo", "Email", "SendMessage"})
            row.put(key, q.getOrDefault(key, ""));
        stub.data.table("contact_messages").add(row);
        return Reply.ok("Thank you " + row.get("FirstName") + ", we will reply to " + row.get("Email"), new ArrayList<>());
    }

    private Object page(String name) {
        Map<String, String> row = stub.data.find("content", "Page", name);
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(new LinkedHashMap<>(row));
        return Reply.ok("", rows);
    }
}
