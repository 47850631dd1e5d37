// Stand-in for RxPermissions' Permission (com.github.tbruyelle:rxpermissions, JitPack only): one permission and whether it was granted.
package com.permission.helper;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
