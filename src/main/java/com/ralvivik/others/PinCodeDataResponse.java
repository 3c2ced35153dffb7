/*
 * A serializable record of a pin code lookup result: state, city, a list of towns, a
 * cash-on-delivery flag and a city id, each with a getter and a setter.
 */
package com.ralvivik.others;

import java.io.Serializable;
import java.util.ArrayList;

public class PinCodeDataResponse implements Serializable {
    private String State;
    private String City;
    private ArrayList<String> Town;
    private boolean IsCODPossible;
    private int CityId;

    @Override
    public String toString() {
        // CityId is left out of this text, so two responses that differ only by city id print the
        // same.
        return "State: " + State + ", City: " + City + ", Town: " + Town + ", IsCODPossible: " + IsCODPossible;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public ArrayList<String> getTown() {
        return Town;
    }

    /**
     * Keeps the passed list itself rather than a copy, so outside edits to it show here.
     */
    public void setTown(ArrayList<String> town) {
        Town = town;
    }

    public boolean isCODPossible() {
        return IsCODPossible;
    }

    public void setIsCODPossible(boolean isCODPossible) {
        IsCODPossible = isCODPossible;
    }
}
