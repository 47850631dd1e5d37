/*
 * Plain bank entry with a code and a display name; being Serializable lets BankSelectActivity
 * return it as an Intent extra.
 */
package com.dornemex.re.merchant.improve.hsbank.bean;

import java.io.Serializable;

public class BankBean  implements Serializable{
    public String code;
    public String name;

}
