/*
 * Callback that receives the page index selected in an image viewer popup.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface ImageViewerPageListener {
    void onPageSelected(@NonNull ImageViewerPopupView viewerPopupView, int index);
}
