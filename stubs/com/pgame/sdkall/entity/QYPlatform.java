// Stand-in for the QY platform SDK (com.pgame.sdkall): the game's platform details.
package com.pgame.sdkall.entity;

public class QYPlatform {
    public String curGameVersionName;
}
