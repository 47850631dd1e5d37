/*
 * Carries the logged-in user's phone number, exposed through a getter.
 */
package com.dornemex.re.merchant.improve.login.bean;

/**
 * 当前登录用户（curUser）
 */
public class UserEntity {
    public String phone;

    public String getPhone() {
        return phone;
    }
}
