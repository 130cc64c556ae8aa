// Stand-in for SmartRefreshLayout 1.1 constant.RefreshState.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState { None, Refreshing, Loading }
