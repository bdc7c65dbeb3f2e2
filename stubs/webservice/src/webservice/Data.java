/*
 * Part of the web-service stand-in: its tables. Each table is a list of rows of string values,
 * read from <data folder>/<name>.json on first use (a table without a file starts empty), and
 * changed in memory only, so every started stand-in begins from the files again.
 */
package webservice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data {

    public final File dir;
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();

    public Data(File dir) {
        this.dir = dir;
    }

    public synchronized List<Map<String, String>> table(String name) {
        List<Map<String, String>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            File file = new File(dir, name + ".json");
            if (file.isFile()) {
                try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    rows = new Gson().fromJson(reader, new TypeToken<List<Map<String, String>>>() {}.getType());
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row of the table whose key holds value, or null. */
    public Map<String, String> find(String name, String key, String value) {
        for (Map<String, String> row : table(name))
            if (value != null && value.equals(row.get(key)))
                return row;
        return null;
    }

    /** The rows of the table whose key holds value. */
    public List<Map<String, String>> where(String name, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(name))
            if (value != null && value.equals(row.get(key)))
                found.add(row);
        return found;
    }

    /** The logged-in user whose Ledger_ID is UserID and whose Token matches, or null. */
    public Map<String, String> user(Map<String, String> query) {
        Map<String, String> user = find("users", "Ledger_ID", query.get("UserID"));
        return user != null && user.get("Token") != null && user.get("Token").equals(query.get("Token")) ? user : null;
    }
}
