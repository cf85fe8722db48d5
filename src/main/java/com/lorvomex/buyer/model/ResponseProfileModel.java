/*
 * Same envelope shape as ResponseModel with fixed types, where rows is a list of ProfileModel
 * lists.
 */
package com.lorvomex.buyer.model;

import java.util.ArrayList;

public class ResponseProfileModel {
    public int code;
    public String message;
    public ProfileEndTimeModel object;
    public int totalcount;
    public ArrayList<ArrayList<ProfileModel>> rows;
}
