/*
 * Stand-in for the address of a fix in the Baidu location SDK, which no registry here serves: the
 * parts of the address the app shows, each null when the fix has no address.
 */
package com.baidu.location;

public class Address {
    public final String province;
    public final String city;
    public final String district;
    public final String street;

    Address(String province, String city, String district, String street) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }
}
