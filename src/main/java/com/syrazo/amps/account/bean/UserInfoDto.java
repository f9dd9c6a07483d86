/*
 * Filled from the reply JSON; LoginActivity accepts it only when IsSuccess is true and IsError is
 * false.
 */
package com.syrazo.amps.account.bean;

/**
 * Login and register reply: the logged-in account and its session id.
 */
public class UserInfoDto {
    public boolean IsSuccess;
    public boolean IsError;
    public String ErrMsg;
    public String Account;
    public String sooId;
}
