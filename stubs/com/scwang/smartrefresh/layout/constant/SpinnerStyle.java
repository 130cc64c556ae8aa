// Stand-in for SmartRefreshLayout 1.1 constant.SpinnerStyle.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle { Translate }
