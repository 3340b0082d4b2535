/*
 * Plain holder of one local login outcome. state starts false, so a result nobody filled in reads
 * as a failed match, and every text field is null until set, unlike LoginResult's empty-string
 * defaults.
 */
package ralmetor.android.com.pinpool.k;

/**
 * LocalLoginService's result. state reports whether the credentials matched; the other fields are
 * set only when they did.
 */
public class LoginResult_Test {
    private boolean state;

    private String username;

    private String name;

    private String family;

    private String email;

    private String type;

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
