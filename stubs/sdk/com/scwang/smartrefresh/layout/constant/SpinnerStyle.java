// Stand-in for SmartRefreshLayout 1.x: how a header/footer moves; Translate = it moves with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
