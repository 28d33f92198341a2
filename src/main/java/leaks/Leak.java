package leaks;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One leak: a breach the checked email was found in, as the breach-check service answers it
 * (BreachApiClient). Serializable, since the leaks list and details screens carry it in their
 * arguments (SecurityLeaksListKey, SecurityLeakDetailsKey).
 */
public class Leak implements Serializable {

    @SerializedName("Name")
    private String name;

    @SerializedName("Title")
    private String title;

    @SerializedName("Domain")
    private String domain;

    @SerializedName("BreachDate")
    private String breachDate;

    @SerializedName("Description")
    private String description;

    @SerializedName("DataClasses")
    private ArrayList<String> dataClasses;

    @SerializedName("LogoPath")
    private String logoPath;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDomain() {
        return domain;
    }

    public String getBreachDate() {
        return breachDate;
    }

    public String getDescription() {
        return description;
    }

    /** The kinds of data the breach exposed (email addresses, passwords, ...). */
    public ArrayList<String> getDataClasses() {
        return dataClasses;
    }

    /** Address of the breached site's logo. */
    public String getLogoPath() {
        return logoPath;
    }
}
