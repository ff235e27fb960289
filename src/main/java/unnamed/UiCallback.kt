/*
 * Declares the screen-side contract that shared code calls to show toasts, messages and dialogs,
 * open ad screens, control a loading indicator and progress, read or set text, compress images and
 * start activities. No behaviour is defined here, since every method is abstract. Each implementer
 * decides how dialogs stack, what dismissDialog closes and which thread the calls must come from.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import com.quaronia.finevideo.mvp.model.bean.AdInfo
import com.quaronia.finevideo.ui.widget.LoadingDialog
import top.zibin.luban.OnCompressListener

interface UiCallback {
    fun showErrorToast(title: String?)

    fun showShortToast(message: String)

    fun showInfoToast(message: String)

    fun showToast(message: String)

    fun showMessage(message: String?, cancelable: Boolean)

    //region----------- dialog -----------
    fun showConfirmDialog(title: String?, message: String?, listener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnClickListener?)

    fun showChoiceDialog(title: String?, message: String?, positiveListener: DialogInterface.OnClickListener?, negativeListener: DialogInterface.OnClickListener?)

    fun showDialogWithTwoButtons(title: String?, message: String?, listener: DialogInterface.OnClickListener?, btnText: String?, cancelListener: DialogInterface.OnClickListener?)

    fun showItemsDialog(itemsArray: Array<String>, listener: DialogInterface.OnClickListener?)

    fun showListDialog(title: String?, itemsArray: Array<String>, listener: DialogInterface.OnClickListener?)

    fun showSingleButtonDialog(btnText: String?, listener: DialogInterface.OnClickListener?)

    fun showTitledDialog(title: String?, message: String?, btnText: String?, listener: DialogInterface.OnClickListener?)

    fun showDialogWithMessageRes(messageRes: Int, listener: DialogInterface.OnClickListener?)

    fun showOkDialog(title: String?, message: String?, listener: DialogInterface.OnClickListener?)

    fun showDialogWithButton(title: String?, message: String?, listener: DialogInterface.OnClickListener?)

    fun showThreeButtonDialog(title: String?, message: String?, btnText1: String?, listener1: DialogInterface.OnClickListener?, btnText2: String?, listener2: DialogInterface.OnClickListener?)

    fun showDialogWithIcon(title: String?, iconRes: Int, listener: DialogInterface.OnClickListener?)

    fun dismissDialog()

    /**
     * This lets callers check whether a dialog is up before they show another or call
     * dismissDialog.
     */
    fun isDialogShowing(): Boolean
    //endregion----------------

    //region----------- ad -----------
    fun showAdDialog(adInfo: AdInfo?, isBackExit: Boolean, manual: String?)

    /**
     * adInfo is nullable in all three ad methods, so implementations have to accept a missing ad.
     */
    fun showAdInterstitial(adInfo: AdInfo?)

    fun showAdPage(mAdInfo: AdInfo?, isBackExit: Boolean)
    //endregion----------------

    //region----------- loading -----------
    fun showLoading()

    fun hideLoading()

    /**
     * The result is nullable, so callers need a null check before they use the dialog.
     */
    fun getLoadingDialog(): LoadingDialog?

    fun setProgress(progress: Int)
    //endregion----------------

    //region----------- base -----------
    fun isListEmpty(list: List<*>?): Boolean

    /**
     * isListEmpty and hasItems take nullable lists, so each must give an answer for null as well
     * as for an empty list.
     */
    fun hasItems(list: List<*>?): Boolean

    fun isBlankText(text: String?): Boolean

    fun isNotBlankText(text: String?): Boolean

    fun setText(textView: TextView, text: String)

    fun getTextString(view: TextView): String?

    fun closePage()

    /**
     * Takes the same Luban listener type that ImageCompressor.compressFile expects. That method
     * also needs a Context, such as an Activity.
     */
    fun compressImage(path: String, listener: OnCompressListener)

    /**
     * The result is nullable, so callers that need a Context must check it.
     */
    fun getActivity(): Activity?
    //endregion----------------

    //region----------- activity start activity -----------
    fun startActivity(intent: Intent)

    fun startPage(clz: Class<*>)

    /**
     * flags is a Boolean here, not Intent flag bits, and its effect is left to the implementer.
     */
    fun startPageWithFlag(clz: Class<*>, flags: Boolean)

    fun startPageForResult(clz: Class<*>, requestCode: Int)

    fun startActivityForResult(intent: Intent, requestCode: Int)

    fun startActivityWithFlag(intent: Intent, flags: Boolean)
    //endregion----------------
}
