/*
 * Holds merchant details parsed from a reply; isEnterprise is the only logic on top of the raw
 * fields.
 */
package com.syrazo.amps.http.beans;

/**
 * 商家信息
 */
public class JsonMerchantInfo {
    /** 1: 企业, 2: 个体 */
    public int MerchantType;
    public String StoreName;
    public String StoreAddress;
    public String LegalName;
    public String BusinessLicenseURL;
    public String OrganizationCodeURL;
    public String OperatorsName;
    public String OperatorsPhone;
    public String OperatorsCardID;
    public String OperatorsPositiveURL;
    public String OperatorsNegativeURL;

    public boolean isEnterprise() {
        // Any other value, including 0 (the int default), counts as not enterprise.
        return MerchantType == 1;
    }
}
