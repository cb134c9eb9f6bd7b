package com.jm.jy.commonbean;

import java.io.Serializable;

/**
 * HxImInFo、HxIminfoDara 的公共父类
 */
public class CommonContent implements Serializable {
}
