/*
 * Maps the scene a verification is made for to an integer through getValue: register is 1, recover
 * login password is 2, pay is 3, change user name is 4 and recover pay password is 5.
 */
package com.lorvomex.buyer;

public enum VerificationScene
{
    /**
     * 注册
     */
    Register(1),

    /**
     * 找回登录密码
     */
    FindPass(2),

    /**
     * 支付
     */
    Pay(3),

    /**
     * 更改用户名
     */
    ChangeUserName(4),

    /**
     * 找回支付密码
     */
    FindPayPass(5);

    private int value;

    VerificationScene(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
