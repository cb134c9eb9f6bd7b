/*
 * Empty bean class with no fields or methods.
 */
package com.jm.jy.bean;

public class RechargeBean {
}
