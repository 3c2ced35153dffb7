/*
 * Bundles a user id, first name, email and gender, all set once by the constructor; there are no
 * getters or setters.
 */
package com.ralvivik.others;

public class PostFbData {
    private String FaceBookUserID;
    private String FirstName;
    private String Email;
    private String Gender;

    public PostFbData(String faceBookUserID, String firstName, String email, String gender){
        this.FirstName = firstName;
        this.FaceBookUserID = faceBookUserID;
        this.Email = email;
        this.Gender = gender;
    }
}
