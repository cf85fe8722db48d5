/*
 * Data holder for an advertisement block: an id, a rate, a width and height, and entries that each
 * carry a title, an image URL and a link.
 */
package com.lorvomex.buyer.model;

import java.util.ArrayList;

public class AdModel {
    public int Id;
    public float Rate;


    public ArrayList<LstAppAdvEntity> lstAppAdv;


    public static class LstAppAdvEntity {
        public int Id;
        public String Title;
        public String ImgUrl;
        public String link;
    }

    public int Width;
    public int High;
}
