package com.app.yz.wnlproject.core.base;

import java.io.Serializable;

/**
 * 数据模型基类
 */
public class BaseEntry implements Serializable {
}
