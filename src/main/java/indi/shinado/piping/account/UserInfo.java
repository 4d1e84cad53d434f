/*
 * Holds a user's profile and converts it to and from JSON for UserManager's storage. toJson writes
 * every field; fromJson reads them back through the ten-argument constructor and then sets the
 * four remaining fields. Points stay a JSON string that getPoints reads and putPoints rewrites
 * under this app's package name. getLevel is not stored at all: it is derived each time from the
 * device's experience total.
 */
package indi.shinado.piping.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user. id is the cloud record id. points holds the user's points per app as a JSON
 * object of package name to points, so one account can carry points for several apps.
 */
public class UserInfo {

    public static final String DEFAULT_PLATFORM_ID = "default";

    private String id;
    private String platformId;
    private String email;
    private String nickName;
    private String profilePic;
    private int contributions;
    private int collections;
    /**
     * JSON text of package name to points; may be null, which pointsJson treats as no points.
     */
    private String points;
    private String invitationCode;
    private String language;
    private String phoneNumber;
    private String configs;
    private boolean isPremium;
    private boolean isVIPPremium;

    /**
     * A user known only locally; the id also serves as platform id.
     */
    public UserInfo(String id, String email, String nickName, String profilePic) {
        this.id = id;
        // The full constructor calls this one first and then overwrites platformId, so only this
        // short form keeps platformId equal to id.
        this.platformId = id;
        this.email = email;
        this.nickName = nickName;
        this.profilePic = profilePic;
    }

    public UserInfo(String id, String platformId, String email, String nickName, String profilePic,
                    int contributions, int collections, String points, String invitationCode,
                    String language) {
        this(id, email, nickName, profilePic);
        this.platformId = platformId;
        this.contributions = contributions;
        this.collections = collections;
        this.points = points;
        this.invitationCode = invitationCode;
        this.language = language;
    }

    public String getId() {
        return id;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getConfigs() {
        return configs;
    }

    public void setConfigs(String configs) {
        this.configs = configs;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public boolean isVIPPremium() {
        return isVIPPremium;
    }

    public void setVIPPremium(boolean VIPPremium) {
        isVIPPremium = VIPPremium;
    }

    /**
     * This app's points, 0 when none are recorded.
     */
    public int getPoints(Context context) {
        // pointsJson yields an empty object for null or unparsable data, so both cases give 0
        // here.
        return pointsJson().optInt(context.getPackageName(), 0);
    }

    /**
     * Records this app's points and returns the whole points data, as saved to the cloud.
     */
    public String putPoints(Context context, int value) {
        JSONObject json = pointsJson();
        try {
            json.put(context.getPackageName(), value);
        } catch (JSONException ignored) {
        }
        // Other apps' entries are kept, e.g. {"a":3} with package b and value 5 becomes
        // {"a":3,"b":5}; unparsable earlier data is replaced by this app's entry alone.
        points = json.toString();
        return points;
    }

    /**
     * The agent level of this device's experience (ExecutionStatistics), on the profile's curve: the
     * lowest level whose required experience, 20 * (0.04 l^3 + 0.8 l^2 + 2 l), reaches it.
     */
    public int getLevel(Context context) {
        int exp = com.ss.aris.open.pipes.ExecutionStatistics.getInstance(context).exp();
        int level = 1;
        // The cast truncates each requirement: level 1 needs 56 (from 56.8), level 2 needs 150
        // (from 150.4), level 3 needs 285. So 56 experience gives level 1, 57 gives level 2, 151
        // gives level 3, and zero or negative experience stays at level 1.
        while ((int) (20 * (0.04 * level * level * level + 0.8 * level * level + 2 * level)) < exp) {
            level++;
        }
        return level;
    }

    private JSONObject pointsJson() {
        try {
            // Catching Exception rather than only JSONException also covers points being null.
            return new JSONObject(points);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    JSONObject toJson() throws JSONException {
        // org.json drops a key whose value is null, so null fields are left out here and
        // fromJson's null fallbacks bring them back as null.
        return new JSONObject()
                .put("id", id).put("platformId", platformId).put("email", email)
                .put("nickName", nickName).put("profilePic", profilePic)
                .put("contributions", contributions).put("collections", collections)
                .put("points", points).put("invitationCode", invitationCode)
                .put("language", language).put("phoneNumber", phoneNumber)
                .put("configs", configs).put("isPremium", isPremium)
                .put("isVIPPremium", isVIPPremium);
    }

    static UserInfo fromJson(JSONObject json) {
        // Missing keys come back as null strings and zero counts, so a toJson and fromJson round
        // trip keeps each field.
        UserInfo user = new UserInfo(json.optString("id", null), json.optString("platformId", null),
                json.optString("email", null), json.optString("nickName", null),
                json.optString("profilePic", null), json.optInt("contributions"),
                json.optInt("collections"), json.optString("points", null),
                json.optString("invitationCode", null), json.optString("language", null));
        user.phoneNumber = json.optString("phoneNumber", null);
        user.configs = json.optString("configs", null);
        // A missing flag reads as false.
        user.isPremium = json.optBoolean("isPremium");
        user.isVIPPremium = json.optBoolean("isVIPPremium");
        return user;
    }
}
