/*
 * Serializable pair of a link share and an image share, where the nested image type holds a
 * description and a list of image strings.
 */
package com.lorvomex.buyer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JSShareImageTextModel implements Serializable {
    public JSShareModel link;
    public JSShareImageModel img;


    public static class JSShareImageModel implements Serializable {
        public String desc;
        public ArrayList<String> img;
    }


}
