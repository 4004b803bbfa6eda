/*
 * Plain data carrier with nine public String fields, all null until assigned, and no logic; it
 * implements Serializable so instances can go through Java serialization.
 */
package com.app.yz.wnlproject.models.custom;

import com.app.yz.wnlproject.core.base.BaseEntry;

import java.io.Serializable;

public class ZeriBundleEntry extends BaseEntry implements Serializable{

    public String id;
    public String name;
    public String type;
    public String birth;
    public String is_lunar;
    public String is_leap;
    public String two_lunar;
    public String both_birth;
    public String two_leap;

}
