package com.gallavik.baselibrary.tools;

public class RegularTool {

    /**
     * A Chinese mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        return phoneNumber != null && phoneNumber.matches("1\\d{10}");
    }
}
