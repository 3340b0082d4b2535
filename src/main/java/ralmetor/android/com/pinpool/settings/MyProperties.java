/*
 * Every field is a plain get/set pair with no checks, so whatever one screen stores is exactly
 * what the next reader sees. All values are lost when the process ends.
 */
package ralmetor.android.com.pinpool.settings;

/**
 * The session's shared values: one instance for the whole app, kept in memory only. Texts start
 * empty.
 */
public class MyProperties {
    /**
     * Created on the first getInstance call and reused after that for as long as the class stays
     * loaded.
     */
    private static MyProperties instance;

    /**
     * Public, so callers can read or write it directly as well as through getToken and setToken;
     * both ways reach the same field.
     */
    public String token = "";
    private String userName = "";
    /**
     * Held as given, like every other text here, until a setter replaces it.
     */
    private String password = "";
    private String email = "";
    private String mobileNumber = "";
    private String user_Id = "";
    private String name = "";
    private String family = "";
    private String sex = "";
    private String cardNumber = "";
    private String city = "";
    private String description = "";
    private String verifySms = "";
    /**
     * The three flags start false until a caller sets them.
     */
    private boolean isShow;
    private boolean isDesc;
    private boolean isTopScore;

    /**
     * synchronized so that two threads making the first call can't each create an instance; later
     * calls just return the stored one. Only creation is guarded, since the getters and setters
     * take no lock.
     */
    public static synchronized MyProperties getInstance() {
        if (instance == null) {
            instance = new MyProperties();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getUser_Id() {
        return user_Id;
    }

    public void setUser_Id(String user_Id) {
        this.user_Id = user_Id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVerifySms() {
        return verifySms;
    }

    public void setVerifySms(String verifySms) {
        this.verifySms = verifySms;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * The setter carries the Is prefix while this flag's getter is named isShow; the other two
     * flags use getIs and setIs pairs.
     */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getIsDesc() {
        return isDesc;
    }

    public void setIsDesc(boolean isDesc) {
        this.isDesc = isDesc;
    }

    public boolean getIsTopScore() {
        return isTopScore;
    }

    public void setIsTopScore(boolean isTopScore) {
        this.isTopScore = isTopScore;
    }
}
