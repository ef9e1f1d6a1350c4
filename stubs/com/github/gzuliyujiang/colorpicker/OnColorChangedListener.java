// Stand-in for the ColorPicker library's OnColorChangedListener (com.github.gzuliyujiang.colorpicker),
// which no registry serves.
package com.github.gzuliyujiang.colorpicker;

public interface OnColorChangedListener {

    void onColorChanged(ColorGradientView view, int color);
}
