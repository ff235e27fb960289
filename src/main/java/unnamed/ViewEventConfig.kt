/*
 * Collects optional view event callbacks through a DSL. config runs the given lambda on a fresh
 * Builder and keeps that builder.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

class ViewEventConfig {
    fun config(builder: ViewEventConfig.Builder.() -> Unit) {
        // Each call replaces any earlier builder, so callbacks from a previous config are dropped.
        this.builder =Builder().apply(builder)
    }

    /**
     * Callbacks left unset stay null, so callers must null-check them before invoking.
     */
    inner class Builder{
        var onClick:((View)->Unit)?=null
        var onSelect:((View)->Unit)?=null
        var onCancel:(()->Unit)?=null
        var onDrag:((View,MotionEvent)->Unit)?=null
        var onLongClick:((View)->Unit)?=null
        var onTouch:((View,MotionEvent)->Unit)?=null
        var onResult:((isSelected:Boolean,duration:String,view:View)->Unit)?=null

        /**
         * Each setter only assigns its property, so setting the same event twice keeps the last
         * action.
         */
        fun onClick(action:(View)->Unit){
            onClick=action
        }

        fun onSelect(action:(View)->Unit){
            onSelect=action
        }

        fun onCancel(action:()->Unit){
            onCancel=action
        }

        fun onDrag(action:(View,MotionEvent)->Unit){
            onDrag=action
        }

        fun onLongClick(action:(View)->Unit){
            onLongClick=action
        }

        fun onTouch(action:(View,MotionEvent)->Unit){
            onTouch=action
        }

        fun onResult(action:(isSelected:Boolean,duration:String,view:View)->Unit){
            onResult=action
        }
    }
    /**
     * Reading this before config has run throws UninitializedPropertyAccessException.
     */
    lateinit var  builder: ViewEventConfig.Builder
}
