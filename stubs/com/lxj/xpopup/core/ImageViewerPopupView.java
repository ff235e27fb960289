// Stand-in for XPopup (com.lxj.xpopup, JitPack only): the image viewer popup type that
// unnamed.ImageViewerPageListener names; nothing in the app creates or shows one.
package com.lxj.xpopup.core;

public class ImageViewerPopupView {
}
