/*
 * Realm model holding a user's personal details as strings, read through getters only.
 */
package com.syvitia.acadamy.model;

import io.realm.RealmObject;

/**
 * The signed-in user's profile, shown by ProfileActivity; paid is "1" for a paid account.
 */
public class UserProfile extends RealmObject {
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String address;
    private String dob;
    private String role;
    /**
     * Held as a string, so a check against "1" must compare text, not a number.
     */
    private String paid;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getDob() {
        return dob;
    }

    public String getRole() {
        return role;
    }

    public String getPaid() {
        return paid;
    }
}
