// Stand-in for AndroidPicker's LineConfig (cn.addapp.pickers isn't served): the divider lines around a wheel's selected row.
package cn.addapp.pickers.common;

public class LineConfig {
    private boolean visible = true;
    private int color = 0x33FFFFFF;

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
