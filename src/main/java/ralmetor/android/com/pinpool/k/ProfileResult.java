/*
 * Holds the profile fields that getProfile copies from the server's JSON. Its defaults make a
 * failed or non-200 call read as an empty profile with neither phone nor email confirmed.
 */
package ralmetor.android.com.pinpool.k;

/**
 * getProfile's result. Texts are empty where the profile leaves them unset; genderType is "0"
 * unset, "1" woman or "2" man.
 */
public class ProfileResult {
    /**
     * getProfile stores the HTTP status here; it is 0 when no answer came or when a 200 body
     * failed to parse, and in that case every other field keeps its default.
     */
    private int resultCode;
    private String id = "";
    private String firstName = "";
    private String lastName = "";
    /**
     * getProfile also falls back to "0" when the GenderType key is absent, so this default and a
     * missing key read the same.
     */
    private String genderType = "0";
    private String phoneNumber = "";
    /**
     * false by default, and optBoolean also gives false for a missing key, so a missing key reads
     * as not confirmed.
     */
    private boolean phoneNumberConfirmed;
    private String email = "";
    private boolean emailConfirmed;
    private String cardNumber = "";
    private String location = "";
    private String description = "";
    private String linkId = "";

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGenderType() {
        return genderType;
    }

    /**
     * Stored as given; nothing here checks that the value is one of "0", "1" or "2".
     */
    public void setGenderType(String genderType) {
        this.genderType = genderType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean getPhoneNumberConfirmed() {
        return phoneNumberConfirmed;
    }

    public void setPhoneNumberConfirmed(boolean phoneNumberConfirmed) {
        this.phoneNumberConfirmed = phoneNumberConfirmed;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getEmailConfirmed() {
        return emailConfirmed;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }
}
