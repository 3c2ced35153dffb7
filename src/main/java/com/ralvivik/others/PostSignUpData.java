/*
 * Holds sign-up details for a new member. The constructor used decides the values of the fields it
 * does not take as arguments.
 */
package com.ralvivik.others;

public class PostSignUpData {
    private String FirstName;
    private String Email;
    private String Password;
    private String Mobile;
    private String Gender;
    private String DeviceId;
    private String ImeiNo;
    private int AppTypeId;
    private int ReferralCode;
    private String AppVersion;

    /**
     * Sets AppTypeId to 3, ImeiNo and DeviceId to "0" and ReferralCode to 0, so none of the string
     * fields except AppVersion is null after this constructor.
     */
    public PostSignUpData(String firstName, String email, String password, String mobile, String gender) {
        AppTypeId = 3;
        this.FirstName = firstName;
        this.Email = email;
        this.Password = password;
        this.Mobile = mobile;
        this.Gender = gender;
        ImeiNo = "0";
        DeviceId = "0";
        ReferralCode = 0;
    }

    /**
     * Takes no password and sets no defaults: Password, ImeiNo, DeviceId and AppVersion stay null,
     * and AppTypeId and ReferralCode stay 0, unlike the five-argument form.
     */
    public PostSignUpData(String firstName, String email, String mobile, String gender) {
        this.FirstName = firstName;
        this.Email = email;
        this.Mobile = mobile;
        this.Gender = gender;
    }

    /**
     * Returns FirstName.
     */
    public String getName() {
        return FirstName;
    }

    public String getEmail() {
        return Email;
    }

    public String getPassword() {
        return Password;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getGender() {
        return Gender;
    }

    public void setReferralCode(int referralCode) {
        this.ReferralCode = referralCode;
    }

    public void setAppVersion(String appVersion){
        this.AppVersion = appVersion;
    }

    /**
     * Replaces the "0" that the five-argument constructor puts here.
     */
    public void setImeiNo(String imeiNo) {
        ImeiNo = imeiNo;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }
}
