/*
 * Part of the web-service stand-in: the logged-in user changes the profile or the password; the
 * new values stay in the users table for the next Login.
 */
package webservice;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileMethods {

    private static final Pattern FILE_IMAGE = Pattern.compile("<FILEIMAGE>(.*)</FILEIMAGE>", Pattern.DOTALL);
    private final WebServiceStub stub;

    public ProfileMethods(WebServiceStub stub) {
        this.stub = stub;
    }

    /** Stores the profile fields; a photo in xmlUploadDoc is served back as ProfilePicMob. */
    public Object ChangeProfile(Map<String, String> q) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        String[][] fields = {{"Name", "LedgerName"}, {"CompanyName", "CompanyName"}, {"UserName", "Username"},
                {"Address1", "BillingAddress1"}, {"Address2", "BillingAddress2"}, {"Address3", "BillingAddress3"},
                {"EmailID", "EmailID"}, {"QQID", "QQID"}, {"MobileNo1", "MobileNo1"}, {"MobileNo2", "MobileNo2"},
                {"LandlineNo", "LandlineNo"}, {"Country", "BillingCountry_ID"}, {"State", "BillingState"}, {"City", "BillingCity"}};
        for (String[] field : fields)
            user.put(field[1], q.getOrDefault(field[0], ""));
        Matcher image = FILE_IMAGE.matcher(q.getOrDefault("xmlUploadDoc", ""));
        if (image.find()) {
            byte[] png = Base64.getMimeDecoder().decode(image.group(1));
            // A new name for each upload, so that a cached old photo is not shown for the new one.
            user.put("ProfilePicMob", stub.publish("profile_" + user.get("Ledger_ID") + "_" + System.nanoTime() + ".png", png));
        }
        return Reply.ok("Profile updated successfully", new ArrayList<>());
    }

    /** Checks the old password and stores the new one. */
    public Object ChangePassword(Map<String, String> q) {
        Map<String, String> user = stub.data.user(q);
        if (user == null)
            return Reply.error(Reply.SESSION_EXPIRED);
        if (!user.get("Password").equals(q.get("OldPassword")))
            return Reply.error("Old password is incorrect");
        user.put("Password", q.getOrDefault("NewPassword", ""));
        return Reply.ok("Password changed successfully", new ArrayList<>());
    }
}
