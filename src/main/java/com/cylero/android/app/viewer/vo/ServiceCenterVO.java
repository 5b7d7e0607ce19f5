/*
 * Holds one service centre as four strings, set only by the constructor and read through getters;
 * with no setter an instance stays as built.
 */
package com.cylero.android.app.viewer.vo;

/**
 * Authorised service centre. The constructor takes state before city.
 */
public class ServiceCenterVO {

    private String address;
    private String state;
    private String city;
    private String customerType;

    /**
     * All four parameters are strings, so a swapped state and city still compile.
     */
    public ServiceCenterVO(String _address, String _state, String _city, String _customerType) {
        this.address = _address;
        this.state = _state;
        this.city = _city;
        this.customerType = _customerType;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getCustomerType() {
        return customerType;
    }
}
