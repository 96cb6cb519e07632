// Part of the stand-in for MagicIndicator (net.lucode.hackware.magicindicator isn't served): where one title sits, and where its content sits.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * The library's contentTop, contentBottom and size helpers are missing here.
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentRight;
}
